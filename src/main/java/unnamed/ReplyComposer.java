/*
 * Composable body of a reply form. Given the padding from its caller, it emits a scrolling, padded
 * column holding a recipient or internal-note banner, the reply text field, an optional
 * canned-response menu, the attachment list, an options section with status, email and signature
 * controls, and an error line. All state lives in holders passed to the constructor and shared
 * with the caller, and the composable reads them and installs remembered callbacks that write back
 * to them. The internal-note flag swaps the banner and drops the canned-response and options
 * sections. The sending flag disables the editable controls.
 */
package unnamed;

import android.content.Context;

import androidx.compose.runtime.snapshots.SnapshotStateList;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.text.StringsKt;

public final class ReplyComposer implements Composable {
    /**
     * When true, the form writes an internal note: the banner text changes and the canned-response
     * and options sections are left out.
     */
    public final boolean internalNote;
    /**
     * May be null, in which case no To line is shown, restricted statuses are hidden and status
     * changes are allowed.
     */
    public final TicketSummary recipient;
    public final SnapshotStateList attachments;
    public final StateHolder replyTextState;
    public final StateHolder sendingState;
    /**
     * Holds ticket metadata or null. Canned responses and statuses are read from it, and each is
     * treated as empty when missing.
     */
    public final StateValue optionsState;
    public final StateHolder cannedMenuExpanded;
    public final TaskScope scope;
    public final SupportViewModel viewModel;
    public final int ticketId;
    public final Context context;
    /**
     * Holds the chosen status id or null. A null id, or an id not among the offered statuses,
     * shows Automatic.
     */
    public final StateHolder selectedStatusId;
    public final StateHolder statusMenuExpanded;
    public final StateHolder emailEnabledState;
    public final StateValue profileState;
    public final StateHolder signatureEnabledState;
    /**
     * Holds an error message or null. Non-null text is shown in the error color at the end of the
     * column.
     */
    public final StateHolder errorMessageState;

    public ReplyComposer(boolean internalNote, TicketSummary recipient, SnapshotStateList attachments, StateHolder replyTextState, StateHolder sendingState, StateHolder optionsState, StateHolder cannedMenuExpanded, TaskScope scope, SupportViewModel viewModel, int ticketId, Context context, StateHolder selectedStatusId, StateHolder statusMenuExpanded, StateHolder emailEnabledState, StateHolder profileState, StateHolder signatureEnabledState, StateHolder errorMessageState) {
        this.internalNote = internalNote;
        this.recipient = recipient;
        this.attachments = attachments;
        this.replyTextState = replyTextState;
        this.sendingState = sendingState;
        this.optionsState = optionsState;
        this.cannedMenuExpanded = cannedMenuExpanded;
        this.scope = scope;
        this.viewModel = viewModel;
        this.ticketId = ticketId;
        this.context = context;
        this.selectedStatusId = selectedStatusId;
        this.statusMenuExpanded = statusMenuExpanded;
        this.emailEnabledState = emailEnabledState;
        this.profileState = profileState;
        this.signatureEnabledState = signatureEnabledState;
        this.errorMessageState = errorMessageState;
    }

    /**
     * Receives the padding, the composer and the changed bit mask, and returns Unit. It either
     * emits the whole form or skips to the end of the group when the composer allows skipping.
     */
    @Override
    public final Object invoke(Object arg1, Object arg2, Object arg3) {
        PropertySetter setModifier = LayoutConstants.SET_MODIFIER;
        PropertySetter setCompositeHash = LayoutConstants.SET_COMPOSITE_HASH;
        PropertySetter setLocalMap = LayoutConstants.SET_LOCAL_MAP;
        PropertySetter setMeasurePolicy = LayoutConstants.SET_MEASURE_POLICY;
        ContentPadding padding = (ContentPadding) arg1;
        Composer composer = (Composer) arg2;
        int changed = (Integer) arg3;
        Arrangement rowArrangement = CommonUtils.ROW_ARRANGEMENT;
        VerticalAlignment centerVertically = LayoutConstants.CENTER_VERTICALLY;
        Alignment topStart = LayoutConstants.TOP_START;
        HorizontalAlignment start = LayoutConstants.START;
        // If the caller reported neither stability bit (2 and 4 both clear), the padding is
        // compared now: bit 4 marks it as changed and bit 2 as unchanged.
        if ((changed & 6) == 0) {
            changed |= composer.changed(padding) ? 4 : 2;
        }
        // The masked test is false only when bits 16 and 2 are set and bit 1 is clear. For
        // example, changed = 18 masks to 18 and gives false, while changed = 20 (padding changed)
        // masks to 16 and gives true.
        if (composer.shouldExecute(changed & 1, (changed & 0x13) != 18)) {
            // Modifiers are applied innermost first: fill the maximum size, apply the padding,
            // consume those insets, scroll vertically with remembered scroll state, pad 14 on
            // every side, then add IME padding.
            Modifier columnModifier = FormWidgets.imePadding(CommonUtils.paddingAll(Scrolling.verticalScroll(FormWidgets.consumeInsets(CommonUtils.withPadding(Sizing.FILL_MAX_SIZE, padding)), Scrolling.rememberScrollState(composer), true), 14.0F));
            // Column children are spaced 10 apart and aligned to the start.
            ColumnMeasurePolicy columnPolicy = Columns.columnMeasurePolicy(new SpacedArrangement(10.0F, new AlignmentLambda((byte) 6)), start, composer, 6);
            // Every layout node in this method follows the same order. It captures the compound
            // key hash and the current locals, materializes the modifier, starts the node, and
            // creates it when inserting or reuses it otherwise. It then sets the policy, locals,
            // hash and modifier.
            int columnHash = Long.hashCode(composer.compoundKeyHash);
            LocalMap columnLocals = composer.currentLocalMap();
            Modifier columnMaterialized = Modifiers.materialize(composer, columnModifier);
            composer.startNode();
            boolean inserting = composer.inserting;
            NodeFactory nodeFactory = LayoutNode.CONSTRUCTOR;
            if (inserting) {
                composer.createNode(nodeFactory);
            } else {
                composer.useNode();
            }
            Updaters.set(setMeasurePolicy, composer, columnPolicy);
            Updaters.set(setLocalMap, composer, columnLocals);
            HashUpdater.setCompositeHash(columnHash, composer, setCompositeHash, composer);
            Updaters.set(setModifier, composer, columnMaterialized);
            boolean internalNote = this.internalNote;
            TicketSummary recipient = this.recipient;
            // The note banner and the recipient branch open groups under different keys, so the
            // composer can tell the two layouts apart between recompositions.
            if (internalNote) {
                composer.startGroup(-759006924);
                TextStyle bodyStyle = ((Typography) composer.consume(TypographyLocals.LOCAL)).bodySmall;
                Texts.text("Internal notes are only seen by the help desk team, never by the customer.", null,
                        ((ColorScheme) composer.consume(ColorSchemeLocals.LOCAL)).secondaryText, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, bodyStyle, composer, 6, 0, 131066);
                composer.endGroup(false);
            } else {
                composer.startGroup(-758765558);
                // With no recipient, an empty inner group is opened. Both branches are closed by
                // the two endGroup calls below, so starts and ends stay balanced.
                if (recipient == null) {
                    composer.startGroup(-758765559);
                } else {
                    composer.startGroup(-758765558);
                    // Builds the line as "To name <email>" from the recipient's contact fields.
                    String toLine = Strings.concat("To ", recipient.contactName, " <", recipient.contactEmail, ">");
                    TextStyle bodyStyle = ((Typography) composer.consume(TypographyLocals.LOCAL)).bodySmall;
                    Texts.text(toLine, null, ((ColorScheme) composer.consume(ColorSchemeLocals.LOCAL)).secondaryText, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, bodyStyle, composer, 0, 0,
                            131066);
                }
                composer.endGroup(false);
                composer.endGroup(false);
            }
            StateHolder replyText = this.replyTextState;
            TextFieldValue value = (TextFieldValue) replyText.getValue();
            KeyboardOptions keyboardOptions = new KeyboardOptions(3, 0, 0, 126);
            EmptyModifier emptyModifier = EmptyModifier.INSTANCE;
            // The field takes the full width and is at least 180 tall. NaN leaves the maximum
            // height unspecified.
            Modifier fieldModifier = Sizing.heightIn(Sizing.fillMaxWidth(emptyModifier, 1.0F), 180.0F, Float.NaN);
            StateHolder sendingState = this.sendingState;
            // The field can be edited only while no send is in progress.
            boolean fieldEnabled = !StateUtils.isSet(sendingState);
            // The change callback is created on the first composition and remembered. It writes
            // new text values into the reply holder, and later compositions reuse the stored
            // instance.
            Object onValueChangeValue = composer.rememberedValue();
            Object empty = Composer.Empty;
            if (onValueChangeValue == empty) {
                onValueChangeValue = new ValueSetter(replyText, (byte) 5);
                composer.updateRememberedValue(onValueChangeValue);
            }
            Sink onValueChange = (Sink) onValueChangeValue;
            // The remembered label content is given the internal-note flag.
            ComposableLambda label = ComposableLambdas.remember(1589192358, new NoteLabelContent((byte) 1, internalNote), composer);
            TextFields.outlinedTextField(value, onValueChange, fieldModifier, fieldEnabled, null, label, null, keyboardOptions, null, 0, 0, null, null, composer, 12583344);
            StateValue optionsState = this.optionsState;
            List emptyList = CollectionsKt.emptyList();
            // Canned responses are offered only for customer replies, and only when the metadata
            // lists at least one.
            if (!internalNote) {
                composer.startGroup(-758159632);
                TicketMetadata options = (TicketMetadata) optionsState.getValue();
                List responses;
                if (options != null) {
                    responses = options.cannedResponses;
                } else {
                    responses = null;
                }
                // Missing metadata or a null list falls back to the empty list, so the emptiness
                // check needs no null case.
                if (responses == null) {
                    responses = emptyList;
                }
                if (!responses.isEmpty()) {
                    composer.startGroup(391188258);
                    MeasurePolicy boxPolicy = Boxes.boxMeasurePolicy(topStart, false);
                    int boxHash = Long.hashCode(composer.compoundKeyHash);
                    LocalMap boxLocals = composer.currentLocalMap();
                    Modifier boxModifier = Modifiers.materialize(composer, emptyModifier);
                    composer.startNode();
                    if (composer.inserting) {
                        composer.createNode(nodeFactory);
                    } else {
                        composer.useNode();
                    }
                    Updaters.set(setMeasurePolicy, composer, boxPolicy);
                    Updaters.set(setLocalMap, composer, boxLocals);
                    HashUpdater.setCompositeHash(boxHash, composer, setCompositeHash, composer);
                    Updaters.set(setModifier, composer, boxModifier);
                    // The open and dismiss callbacks for the canned-response menu are each
                    // remembered once, and both act on the same expanded holder.
                    Object onMenuOpen = composer.rememberedValue();
                    StateHolder menuExpanded = this.cannedMenuExpanded;
                    if (onMenuOpen == empty) {
                        onMenuOpen = new StateAction(menuExpanded, (byte) 9);
                        composer.updateRememberedValue(onMenuOpen);
                    }
                    // The menu button is disabled while sending.
                    ComposableLambdas.iconButton((Action) onMenuOpen, null, !(Boolean) sendingState.getValue(), null, null, null, null, IconContents.MENU_ICON, composer, 805306374, 506);
                    boolean expanded = (Boolean) menuExpanded.getValue();
                    Object onMenuDismiss = composer.rememberedValue();
                    if (onMenuDismiss == empty) {
                        onMenuDismiss = new StateAction(menuExpanded, (byte) 5);
                        composer.updateRememberedValue(onMenuDismiss);
                    }
                    // The menu content receives the responses, the scope, the view model, the
                    // ticket id, the context, the menu flag and the reply text holder.
                    Menus.dropdownMenu(expanded, (Action) onMenuDismiss, null, 0L, null, null, null, 0L, 0.0F,
                            ComposableLambdas.remember(1617370181, new CannedResponseMenuContent(responses, scope, viewModel, this.ticketId, context, menuExpanded, replyText), composer), composer, 48);
                    // The call with true pairs with the box node's startNode, and the next call
                    // closes group 391188258.
                    composer.endGroup(true);
                    composer.endGroup(false);
                } else {
                    composer.startGroup(-756969387);
                    composer.endGroup(false);
                }
                composer.endGroup(false);
            } else {
                composer.startGroup(-756955499);
                composer.endGroup(false);
            }
            // The attachments section is shown for notes and replies alike, and its list is
            // disabled while sending.
            FormWidgets.sectionHeader("Attachments", null, composer, 6, 2);
            boolean attachmentsEnabled = !(Boolean) sendingState.getValue();
            AttachmentViews.attachmentList(this.attachments, attachmentsEnabled, composer, 6);
            if (!internalNote) {
                composer.startGroup(-756770956);
                FormWidgets.sectionHeader("Options", null, composer, 6, 2);
                AgentPermissions permissions;
                boolean restrictedAllowed;
                // Without a recipient or its permissions, restricted statuses are denied but
                // status changes are allowed, so any unrestricted statuses are still offered.
                if (recipient != null && (permissions = recipient.permissions) != null) {
                    restrictedAllowed = permissions.canUseRestricted;
                } else {
                    restrictedAllowed = false;
                }
                AgentPermissions statusPermissions;
                boolean statusChangeAllowed;
                if (recipient != null && (statusPermissions = recipient.permissions) != null) {
                    statusChangeAllowed = statusPermissions.statusChangeAllowed;
                } else {
                    statusChangeAllowed = true;
                }
                TicketMetadata currentOptions = (TicketMetadata) optionsState.getValue();
                List statuses;
                if (currentOptions != null) {
                    statuses = currentOptions.statuses;
                } else {
                    statuses = null;
                }
                List allStatuses = statuses != null ? statuses : emptyList;
                // Filter example: statuses A (open) and B (restricted) give [A] when
                // restrictedAllowed is false and [A, B] when it is true. The original order is
                // kept.
                ArrayList availableStatuses = new ArrayList<>();
                Iterator iterator = allStatuses.iterator();
                while (iterator.hasNext()) {
                    Object status = iterator.next();
                    // Restricted statuses are only offered when the recipient allows them
                    if (((StatusOption) status).restricted && !restrictedAllowed) {
                        continue;
                    }
                    availableStatuses.add(status);
                }
                // The status row appears only when changes are allowed and at least one status
                // survives the filter.
                if (statusChangeAllowed && !availableStatuses.isEmpty()) {
                    composer.startGroup(391242050);
                    RowMeasurePolicy statusRowPolicy = Rows.rowMeasurePolicy(rowArrangement, centerVertically, composer, 48);
                    int statusRowHash = Long.hashCode(composer.compoundKeyHash);
                    LocalMap statusRowLocals = composer.currentLocalMap();
                    Modifier statusRowModifier = Modifiers.materialize(composer, emptyModifier);
                    composer.startNode();
                    if (composer.inserting) {
                        composer.createNode(nodeFactory);
                    } else {
                        composer.useNode();
                    }
                    Updaters.set(setMeasurePolicy, composer, statusRowPolicy);
                    Updaters.set(setLocalMap, composer, statusRowLocals);
                    HashUpdater.setCompositeHash(statusRowHash, composer, setCompositeHash, composer);
                    Updaters.set(setModifier, composer, statusRowModifier);
                    // The label takes weight 1, so it fills whatever width the selector box leaves
                    // in the row.
                    Texts.text("Status after reply", new LayoutWeight(1.0F, true), 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0,
                            null, composer, 6, 0, 262140);
                    MeasurePolicy statusBoxPolicy = Boxes.boxMeasurePolicy(topStart, false);
                    int statusBoxHash = Long.hashCode(composer.compoundKeyHash);
                    LocalMap statusBoxLocals = composer.currentLocalMap();
                    Modifier statusBoxModifier = Modifiers.materialize(composer, emptyModifier);
                    composer.startNode();
                    if (composer.inserting) {
                        composer.createNode(nodeFactory);
                    } else {
                        composer.useNode();
                    }
                    Updaters.set(setMeasurePolicy, composer, statusBoxPolicy);
                    Updaters.set(setLocalMap, composer, statusBoxLocals);
                    HashUpdater.setCompositeHash(statusBoxHash, composer, setCompositeHash, composer);
                    Updaters.set(setModifier, composer, statusBoxModifier);
                    int size = availableStatuses.size();
                    StateHolder selectedStatusId = this.selectedStatusId;
                    Object selected = null;
                    // Searches the offered statuses in order for the first one whose id equals the
                    // selected id. The holder is read for each candidate, and a null id matches
                    // nothing.
                    for (int index = 0; index < size; index++) {
                        Object candidate = availableStatuses.get(index);
                        int candidateId = ((StatusOption) candidate).id;
                        Integer selectedId = (Integer) selectedStatusId.getValue();
                        if (selectedId != null && candidateId == selectedId.intValue()) {
                            selected = candidate;
                            break;
                        }
                    }
                    StatusOption selectedStatus = (StatusOption) selected;
                    StateHolder statusMenuExpanded = this.statusMenuExpanded;
                    // A matched status shows its label and description, and otherwise the field
                    // reads Automatic. Each branch remembers its own open callback under its own
                    // group key.
                    if (selectedStatus != null) {
                        composer.startGroup(1861637659);
                        String statusName = selectedStatus.label;
                        String statusDescription = selectedStatus.description;
                        Object onStatusOpen = composer.rememberedValue();
                        if (onStatusOpen == empty) {
                            onStatusOpen = new StateAction(statusMenuExpanded, (byte) 6);
                            composer.updateRememberedValue(onStatusOpen);
                        }
                        FormWidgets.selectionField(statusName, statusDescription, null, true, (Action) onStatusOpen, composer, 27648, 4);
                        composer.endGroup(false);
                    } else {
                        composer.startGroup(1861641357);
                        Object onStatusOpen = composer.rememberedValue();
                        if (onStatusOpen == empty) {
                            onStatusOpen = new StateAction(statusMenuExpanded, (byte) 7);
                            composer.updateRememberedValue(onStatusOpen);
                        }
                        FormWidgets.labelField("Automatic", null, true, (Action) onStatusOpen, composer, 3462);
                        composer.endGroup(false);
                    }
                    boolean statusExpanded = (Boolean) statusMenuExpanded.getValue();
                    Object onStatusDismiss = composer.rememberedValue();
                    if (onStatusDismiss == empty) {
                        onStatusDismiss = new StateAction(statusMenuExpanded, (byte) 8);
                        composer.updateRememberedValue(onStatusDismiss);
                    }
                    // The menu content receives the selected-id holder, the filtered statuses and
                    // the expanded holder.
                    Menus.dropdownMenu(statusExpanded, (Action) onStatusDismiss, null, 0L, null, null, null, 0L, 0.0F,
                            ComposableLambdas.remember(874166186, new StatusMenuContent(selectedStatusId, availableStatuses, statusMenuExpanded), composer), composer, 48);
                    // These three calls close the status box node, the row node and then group
                    // 391242050.
                    composer.endGroup(true);
                    composer.endGroup(true);
                    composer.endGroup(false);
                } else {
                    composer.startGroup(-755486347);
                    composer.endGroup(false);
                }
                // The email toggle row is shown for every customer reply.
                RowMeasurePolicy emailRowPolicy = Rows.rowMeasurePolicy(rowArrangement, centerVertically, composer, 48);
                int emailRowHash = Long.hashCode(composer.compoundKeyHash);
                LocalMap emailRowLocals = composer.currentLocalMap();
                Modifier emailRowModifier = Modifiers.materialize(composer, emptyModifier);
                composer.startNode();
                if (composer.inserting) {
                    composer.createNode(nodeFactory);
                } else {
                    composer.useNode();
                }
                Updaters.set(setMeasurePolicy, composer, emailRowPolicy);
                Updaters.set(setLocalMap, composer, emailRowLocals);
                HashUpdater.setCompositeHash(emailRowHash, composer, setCompositeHash, composer);
                Updaters.set(setModifier, composer, emailRowModifier);
                Texts.text("Email the customer", Weights.weight(1.0F), 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 6,
                        0, 262140);
                StateHolder emailEnabled = this.emailEnabledState;
                boolean emailChecked = (Boolean) emailEnabled.getValue();
                // The toggle callback is rebuilt whenever the holder object itself changes, as
                // well as when nothing is remembered yet, so it writes to the current holder.
                boolean emailStateChanged = composer.changed(emailEnabled);
                Object onEmailToggle = composer.rememberedValue();
                if (emailStateChanged || onEmailToggle == empty) {
                    onEmailToggle = new ValueSetter(emailEnabled, (byte) 4);
                    composer.updateRememberedValue(onEmailToggle);
                }
                // The switch is disabled while sending.
                Switches.toggle(emailChecked, (Sink) onEmailToggle, null, !(Boolean) sendingState.getValue(), null, composer, 0);
                // Closes the email row node.
                composer.endGroup(true);
                StateValue profileState = this.profileState;
                AgentProfile profile = (AgentProfile) profileState.getValue();
                String signature;
                if (profile != null) {
                    signature = profile.signature;
                } else {
                    signature = null;
                }
                // The signature toggle appears only when the profile holds a non-blank signature.
                if (signature != null && !StringsKt.isBlank(signature)) {
                    composer.startGroup(391282065);
                    RowMeasurePolicy signatureRowPolicy = Rows.rowMeasurePolicy(rowArrangement, centerVertically, composer, 48);
                    int signatureRowHash = Long.hashCode(composer.compoundKeyHash);
                    LocalMap signatureRowLocals = composer.currentLocalMap();
                    Modifier signatureRowModifier = Modifiers.materialize(composer, emptyModifier);
                    composer.startNode();
                    if (composer.inserting) {
                        composer.createNode(nodeFactory);
                    } else {
                        composer.useNode();
                    }
                    Updaters.set(setMeasurePolicy, composer, signatureRowPolicy);
                    Updaters.set(setLocalMap, composer, signatureRowLocals);
                    HashUpdater.setCompositeHash(signatureRowHash, composer, setCompositeHash, composer);
                    Updaters.set(setModifier, composer, signatureRowModifier);
                    Modifier textColumnWeight = Weights.weight(1.0F);
                    ColumnMeasurePolicy textColumnPolicy = Columns.columnMeasurePolicy(CommonUtils.COLUMN_ARRANGEMENT, start, composer, 0);
                    int textColumnHash = Long.hashCode(composer.compoundKeyHash);
                    LocalMap textColumnLocals = composer.currentLocalMap();
                    Modifier textColumnModifier = Modifiers.materialize(composer, textColumnWeight);
                    composer.startNode();
                    if (composer.inserting) {
                        composer.createNode(nodeFactory);
                    } else {
                        composer.useNode();
                    }
                    Updaters.set(setMeasurePolicy, composer, textColumnPolicy);
                    Updaters.set(setLocalMap, composer, textColumnLocals);
                    HashUpdater.setCompositeHash(textColumnHash, composer, setCompositeHash, composer);
                    Updaters.set(setModifier, composer, textColumnModifier);
                    Texts.text("Add my signature", null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 6, 0,
                            262142);
                    AgentProfile currentProfile = (AgentProfile) profileState.getValue();
                    // Only the first line of the signature is shown as a preview. lines() returns
                    // at least one element, so first() has one to return.
                    String firstLine = CollectionsKt.first(StringsKt.lines(currentProfile.signature));
                    TextStyle bodyStyle = ((Typography) composer.consume(TypographyLocals.LOCAL)).bodySmall;
                    Texts.text(firstLine, null, ((ColorScheme) composer.consume(ColorSchemeLocals.LOCAL)).secondaryText, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, bodyStyle, composer, 0, 0,
                            131066);
                    // Closes the text column, so the switch that follows sits beside it in the
                    // same row.
                    composer.endGroup(true);
                    StateHolder signatureEnabled = this.signatureEnabledState;
                    boolean signatureChecked = (Boolean) signatureEnabled.getValue();
                    boolean signatureStateChanged = composer.changed(signatureEnabled);
                    Object onSignatureToggle = composer.rememberedValue();
                    // As with the email toggle, the callback is rebuilt when the signature holder
                    // object changes.
                    if (signatureStateChanged || onSignatureToggle == empty) {
                        onSignatureToggle = new ValueSetter(signatureEnabled, (byte) 6);
                        composer.updateRememberedValue(onSignatureToggle);
                    }
                    Switches.toggle(signatureChecked, (Sink) onSignatureToggle, null, !(Boolean) sendingState.getValue(), null, composer, 0);
                    // Closes the signature row node, and the next call closes group 391282065.
                    composer.endGroup(true);
                    composer.endGroup(false);
                } else {
                    composer.startGroup(-754723499);
                    composer.endGroup(false);
                }
                composer.endGroup(false);
            } else {
                composer.startGroup(-754709611);
                composer.endGroup(false);
            }
            // The error text is read on every composition. A null value opens an empty group under
            // its own key, so starts and ends stay balanced.
            String errorText = (String) errorMessageState.getValue();
            if (errorText == null) {
                composer.startGroup(-754687013);
            } else {
                composer.startGroup(-754687012);
                Texts.text(errorText, null, ((ColorScheme) composer.consume(ColorSchemeLocals.LOCAL)).errorColor, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 0, 0,
                        262138);
            }
            composer.endGroup(false);
            // Closes the outer column node opened at the top.
            composer.endGroup(true);
        } else {
            // When skipping, the composer moves past this group and keeps the output it already
            // has.
            composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }
}
