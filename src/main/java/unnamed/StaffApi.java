/*
 * Declares the staff-side HTTP endpoints as a Retrofit interface whose methods are Kotlin suspend
 * functions: each takes a Continuation last and returns Object, resolving to an ApiResponse that
 * wraps the typed result. It covers login and logout, the current agent profile and help desk
 * metadata, and listing, reading, creating and updating tickets along with replies and notes. It
 * also covers canned responses, activity since a given point, and lookup lists.
 */
package unnamed;

import java.util.Map;

import kotlin.coroutines.Continuation;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PATCH;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

public interface StaffApi {
   @POST("staff/login")
   Object login(@Body LoginRequest request, Continuation<? super ApiResponse<LoginResponse>> continuation);

   @POST("staff/logout")
   Object logout(Continuation<? super ApiResponse<Ok>> continuation);

   @GET("staff/me")
   Object getCurrentStaff(Continuation<? super ApiResponse<AgentProfile>> continuation);

   @GET("meta")
   Object getMeta(Continuation<? super ApiResponse<HelpDeskInfo>> continuation);

   @GET("staff/tickets")
   Object getTickets(@QueryMap Map<String, String> params, Continuation<? super ApiResponse<TicketPage>> continuation);

   @GET("staff/tickets/{id}")
   Object getTicket(@Path("id") int id, Continuation<? super ApiResponse<TicketSummary>> continuation);

   @POST("staff/tickets")
   Object createTicket(@Body MessageRequest request, Continuation<? super ApiResponse<TicketSummary>> continuation);

   @PATCH("staff/tickets/{id}")
   Object updateTicket(@Path("id") int id, @Body TicketUpdateRequest request, Continuation<? super ApiResponse<TicketSummary>> continuation);

   @POST("staff/tickets/{id}/reply")
   Object replyToTicket(@Path("id") int id, @Body MessageRequest request, Continuation<? super ApiResponse<TicketSummary>> continuation);

   @GET("staff/canned/{id}")
   Object getCannedResponse(@Path("id") int id, @Query("ticket") Integer ticketHash, Continuation<? super ApiResponse<CannedResponse>> continuation);

   @POST("staff/tickets/{id}/notes")
   Object addTicketNote(@Path("id") int id, @Body MessageRequest request, Continuation<? super ApiResponse<TicketSummary>> continuation);

   @GET("staff/activity")
   Object getActivity(@Query("since") String since, Continuation<? super ApiResponse<Activity>> continuation);

   @GET("staff/lookups")
   Object getLookups(Continuation<? super ApiResponse<TicketMetadata>> continuation);
}
