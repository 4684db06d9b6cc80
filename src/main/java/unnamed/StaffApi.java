package unnamed;

import java.util.Map;

/**
 * Staff endpoints, given as paths relative to the client's base URL. Each call delivers its
 * ApiResponse through the continuation.
 */
public interface StaffApi {
   @HttpPost("staff/login")
   Object login(@BodyParam LoginRequest request, SuspendContinuation<? super ApiResponse<LoginResponse>> continuation);

   @HttpPost("staff/logout")
   Object logout(SuspendContinuation<? super ApiResponse<LogoutResponse>> continuation);

   @HttpGet("staff/me")
   Object getCurrentStaff(SuspendContinuation<? super ApiResponse<StaffProfile>> continuation);

   @HttpGet("meta")
   Object getMeta(SuspendContinuation<? super ApiResponse<MetaResponse>> continuation);

   /**
    * Each map entry becomes one query parameter.
    */
   @HttpGet("staff/tickets")
   Object getTickets(@QueryParams Map<String, String> params, SuspendContinuation<? super ApiResponse<TicketListResponse>> continuation);

   @HttpGet("staff/tickets/{id}")
   Object getTicket(@PathParam("id") int id, SuspendContinuation<? super ApiResponse<TicketResponse>> continuation);

   @HttpPost("staff/tickets")
   Object createTicket(@BodyParam MessageRequest request, SuspendContinuation<? super ApiResponse<TicketResponse>> continuation);

   /**
    * Sends the ticket id in the path and the changes in the body.
    */
   @HttpUpdate("staff/tickets/{id}")
   Object updateTicket(@PathParam("id") int id, @BodyParam TicketUpdateRequest request, SuspendContinuation<? super ApiResponse<TicketResponse>> continuation);

   @HttpPost("staff/tickets/{id}/reply")
   Object replyToTicket(@PathParam("id") int id, @BodyParam MessageRequest request, SuspendContinuation<? super ApiResponse<TicketResponse>> continuation);

   /**
    * The ticket query value is boxed so it can be null.
    */
   @HttpGet("staff/canned/{id}")
   Object getCannedResponse(@PathParam("id") int id, @QueryParam("ticket") Integer ticketHash, SuspendContinuation<? super ApiResponse<CannedResponse>> continuation);

   @HttpPost("staff/tickets/{id}/notes")
   Object addTicketNote(@PathParam("id") int id, @BodyParam MessageRequest request, SuspendContinuation<? super ApiResponse<TicketResponse>> continuation);

   /**
    * The since value is sent as given, as a string.
    */
   @HttpGet("staff/activity")
   Object getActivity(@QueryParam("since") String since, SuspendContinuation<? super ApiResponse<ActivityResponse>> continuation);

   @HttpGet("staff/lookups")
   Object getLookups(SuspendContinuation<? super ApiResponse<LookupsResponse>> continuation);
}
