/*
 * Renders one of three Compose screens from a single content object: a ticket list, a new-ticket
 * form, or a sign-in form with an optional two-step code. The constructor sets a variant byte and
 * fills fourteen shared fields, and invoke switches on that byte to cast the fields back to the
 * types that constructor stored. Each screen body follows the same composer protocol: check the
 * change bits, then either emit nodes or skip the group. Nodes are emitted in a fixed order of
 * start, create or reuse, set policy, locals, key hash and modifier, then a matching end.
 * Callbacks are cached in composer slots and rebuilt only when the state they capture changes.
 * User input flows back through those cached setters and actions into the StateHolder fields, so
 * the next composition reads the new values.
 */
package unnamed;

import androidx.compose.runtime.snapshots.SnapshotStateList;

import java.util.Iterator;

import kotlin.Unit;
import kotlin.text.StringsKt;

/**
 * One instance serves one screen for its whole life, fixed by the constructor that built it. The
 * same fields play different roles per variant, so read each body's local variable names rather
 * than the field names.
 */
public final class TicketFormContent implements ComposableContent {
    /**
     * Set only in the constructors: 1 by the first, 2 by the second and 0 by the third. invoke
     * sends 0 to the list body, 1 to renderForm and anything else, including 2, to the sign-in
     * body.
     */
    public final byte variant;
    /**
     * Used as a text field value in variants 1 and 2, holding the subject and the server address.
     * In variant 0 it is one of the states captured by the reload action.
     */
    public final StateHolder subject;
    public final StateHolder detail;
    public final StateHolder name;
    /**
     * Holds the description text in variant 1, the two-step flag in variant 2 and the loading flag
     * in variant 0.
     */
    public final StateHolder showProgress;
    /**
     * Declared as Object because its type differs by variant. Variants 1 and 0 store a
     * SnapshotStateList of attachments or tickets, while variant 2 stores a StateHolder for the
     * resolved address.
     */
    public final Object items;
    /**
     * In variant 1 it is a Boolean busy flag that disables every input while true. In variant 2 it
     * is the two-step code text, and in variant 0 it is only handed to the reload action.
     */
    public final StateHolder enabled;
    /**
     * Holds TicketMetadata for the pickers in variant 1 and the address hint string in variant 2.
     * In variant 0 it is passed to the row content and the reload action.
     */
    public final StateHolder options;
    /**
     * A StateHolder with the selected category id in variant 1, and a TaskScope in the other two
     * variants.
     */
    public final Object selectedId;
    /**
     * A StateHolder with the category menu's open flag in variant 1, and a SupportViewModel in the
     * other two variants.
     */
    public final Object expanded;
    /**
     * Holds the selected priority id in variant 1, the pending state in variant 2 and an
     * ActionDispatcher in variant 0.
     */
    public final Object selectedPriorityId;
    /**
     * Holds the priority menu's open flag in variant 1, the server preview in variant 2 and a
     * ListScrollState in variant 0.
     */
    public final Object defaultFlag;
    /**
     * Holds the assign toggle's Boolean in variant 1, password visibility in variant 2 and
     * TicketListCallbacks in variant 0.
     */
    public final Object assignToMe;
    /**
     * The third constructor stores a PageCounter here, so PageCounter must be assignable to
     * StateHolder. In variant 2 this holds the loading flag.
     */
    public final StateHolder notifyCustomer;
    /**
     * Holds the footer message in variant 1 and the sign-in error message in variant 2. The third
     * constructor puts its second PageCounter here.
     */
    public final StateHolder footerText;

    /**
     * Builds the new-ticket form (variant 1); renderForm is the only reader of this layout. Every
     * argument is stored in the field of the same name.
     */
    public TicketFormContent(
        StateHolder subject,
        StateHolder detail,
        StateHolder name,
        StateHolder showProgress,
        SnapshotStateList items,
        StateHolder enabled,
        StateHolder options,
        StateHolder selectedId,
        StateHolder expanded,
        StateHolder selectedPriorityId,
        StateHolder defaultFlag,
        StateHolder assignToMe,
        StateHolder notifyCustomer,
        StateHolder footerText
    ) {
        // The tag must match the case in invoke that casts the fields the way this constructor
        // stored them.
        this.variant = 1;
        this.subject = subject;
        this.detail = detail;
        this.name = name;
        this.showProgress = showProgress;
        // The attachment list, which renderForm later casts back to SnapshotStateList.
        this.items = items;
        this.enabled = enabled;
        this.options = options;
        this.selectedId = selectedId;
        this.expanded = expanded;
        this.selectedPriorityId = selectedPriorityId;
        this.defaultFlag = defaultFlag;
        this.assignToMe = assignToMe;
        this.notifyCustomer = notifyCustomer;
        this.footerText = footerText;
    }

    /**
     * Builds the sign-in screen, read by the default branch of invoke. The parameter names follow
     * the field names, not their roles: selectedId carries the TaskScope and expanded carries the
     * view model.
     */
    public TicketFormContent(
        StateHolder subject,
        TaskScope selectedId,
        SupportViewModel expanded,
        StateHolder detail,
        StateHolder name,
        StateHolder showProgress,
        StateHolder enabled,
        StateHolder options,
        StateHolder items,
        StateHolder selectedPriorityId,
        StateHolder defaultFlag,
        StateHolder assignToMe,
        StateHolder notifyCustomer,
        StateHolder footerText
    ) {
        // Any value other than 0 or 1 reaches the sign-in body. This constructor uses 2.
        this.variant = 2;
        this.subject = subject;
        this.selectedId = selectedId;
        this.expanded = expanded;
        this.detail = detail;
        this.name = name;
        this.showProgress = showProgress;
        this.enabled = enabled;
        this.options = options;
        // The resolved-address holder goes into items. This is why that field is typed Object
        // rather than SnapshotStateList.
        this.items = items;
        this.selectedPriorityId = selectedPriorityId;
        this.defaultFlag = defaultFlag;
        this.assignToMe = assignToMe;
        this.notifyCustomer = notifyCustomer;
        this.footerText = footerText;
    }

    /**
     * Builds the ticket list (variant 0). Here the Object fields hold non-state helpers such as
     * the dispatcher, scroll state and row callbacks.
     */
    public TicketFormContent(
        SnapshotStateList items,
        TaskScope selectedId,
        StateHolder subject,
        StateHolder detail,
        SupportViewModel expanded,
        ActionDispatcher selectedPriorityId,
        ListScrollState defaultFlag,
        TicketListCallbacks assignToMe,
        StateHolder name,
        StateHolder showProgress,
        StateHolder enabled,
        PageCounter notifyCustomer,
        PageCounter footerText,
        StateHolder options
    ) {
        // Matches case 0 in invoke, which casts items to SnapshotStateList and the other Object
        // fields to the helper types given here.
        this.variant = 0;
        this.items = items;
        this.selectedId = selectedId;
        this.subject = subject;
        this.detail = detail;
        this.expanded = expanded;
        this.selectedPriorityId = selectedPriorityId;
        this.defaultFlag = defaultFlag;
        this.assignToMe = assignToMe;
        this.name = name;
        this.showProgress = showProgress;
        this.enabled = enabled;
        this.notifyCustomer = notifyCustomer;
        this.footerText = footerText;
        this.options = options;
    }

    /**
     * Composes the new-ticket form as a scrolling column. It contains subject, email and name
     * fields, category and priority pickers, a description, attachments, two toggles and an
     * optional footer message. The arguments are the padding, the composer and the change bits, as
     * passed through invoke; the method returns Unit.
     */
    private final Object renderForm(Object paddingArg, Object composerArg, Object changedArg) {
        NodeSetter modifierSetter = ComposeStatics.modifierSetter;
        NodeSetter keyHashSetter = ComposeStatics.keyHashSetter;
        NodeSetter localsSetter = ComposeStatics.localsSetter;
        NodeSetter policySetter = ComposeStatics.policySetter;
        // These casts succeed only on an instance built by the first constructor, which is the
        // only kind that invoke routes here.
        SnapshotStateList attachments = (SnapshotStateList) this.items;
        StateHolder categoryId = (StateHolder) this.selectedId;
        StateHolder categoryExpanded = (StateHolder) this.expanded;
        StateHolder priorityId = (StateHolder) this.selectedPriorityId;
        StateHolder priorityExpanded = (StateHolder) this.defaultFlag;
        StateHolder assign = (StateHolder) this.assignToMe;
        PaddingSpec padding = (PaddingSpec) paddingArg;
        UiComposer composer = (UiComposer) composerArg;
        int changed = (Integer) changedArg;
        BoxAlignment topStart = ComposeStatics.topStartAlign;
        HorizontalAlignment start = ComposeStatics.startAlign;
        RowArrangement rowArrangement = LayoutHelpers.defaultRowArrangement;
        VerticalAlignment centerVertical = ComposeStatics.centerVerticalAlign;
        // Acts as a null check: calling getClass on a null padding throws NullPointerException
        // before any composing starts.
        padding.getClass();
        // Bits 1 and 2 describe whether padding changed. When both are zero the state is unknown,
        // so the composer compares it and records 4 for changed or 2 for same. For example,
        // changed = 0 with a new padding becomes 4.
        if ((changed & 6) == 0) {
            changed |= composer.changed(padding) ? 4 : 2;
        }
        // The body runs unless the masked bits equal 18, meaning padding is unchanged and bit 16
        // is set, or unless bit 0 forces it. If shouldExecute returns false, skipToGroupEnd at the
        // end keeps the previous output. For example, changed = 18 gives 18 & 19 = 18, so the
        // second argument is false.
        if (composer.shouldExecute(changed & 1, (changed & 0x13) != 18)) {
            // The modifier is built from the inside out. The order is fill max size, the scaffold
            // padding, system-bar handling, vertical scroll with a remembered scroll state, 14
            // padding on every side, and finally IME handling. Reordering these changes which area
            // scrolls and which area gets padded.
            UiModifier columnModifier = FormParts.imeAware(LayoutHelpers.padAll(
                    Scrolling.verticalScroll(FormParts.systemBarsAware(LayoutHelpers.padBy(Sizing.fillMax, padding)),
                            Scrolling.rememberScroll(composer), true), 14.0F));
            // Children are spaced 10 apart and aligned to the start edge. The trailing 6 is a
            // change mask passed through to columnPolicy.
            ColumnPolicy columnPolicy = ColumnLayouts.columnPolicy(
                    new SpacedArrangement(10.0F, new AlignmentLambda((byte) 6)), start, composer, 6);
            // The compound key hash is read before startNode and stored on the node through the
            // key-hash setter.
            int columnHash = Long.hashCode(composer.compoundKeyHash);
            LocalsMap columnLocals = composer.currentLocals();
            UiModifier columnMaterialized = ModifierMaterializer.materialize(composer, columnModifier);
            UiNodeStatics.companion.getClass();
            // Every layout node opens with startNode. It then calls createNode while the composer
            // is inserting, as on the first composition, or useNode to reuse the existing node.
            // The four setters follow, and a later endGroup(true) closes the node. This column is
            // closed by the last endGroup(true) in the method.
            composer.startNode();
            boolean inserting = composer.inserting;
            NodeFactory nodeFactory = NodeFactories.layoutNode;
            if (inserting) {
                composer.createNode(nodeFactory);
            } else {
                composer.useNode();
            }
            NodeUpdates.set(policySetter, composer, columnPolicy);
            NodeUpdates.set(localsSetter, composer, columnLocals);
            KeyHashUpdates.setKeyHash(columnHash, composer, keyHashSetter, composer);
            NodeUpdates.set(modifierSetter, composer, columnMaterialized);
            StateHolder subjectState = this.subject;
            String subjectValue = (String) subjectState.getValue();
            StateHolder busy = this.enabled;
            // The busy flag disables the subject field while it is true. The other inputs below
            // read the same flag through busyState, so they all lock together.
            boolean subjectEnabled = !NodeUpdates.isTrue(busy);
            BaseModifier base = BaseModifier.DEFAULT;
            UiModifier subjectModifier = Sizing.fillWidth(base, 1.0F);
            ReadableState busyState = busy;
            KeyboardOptionsSpec subjectKeyboard = new KeyboardOptionsSpec(2, 0, 6, 118);
            // The setter is rebuilt only when the subject holder instance changed or the slot is
            // still Composer.Empty on first composition. Otherwise the cached lambda is reused.
            // Slots are read in call order, so each remember sequence here must run in the same
            // order on every pass.
            boolean subjectChanged = composer.changed(subjectState);
            Object subjectSetter = composer.rememberedValue();
            Object empty = Composer.Empty;
            if (subjectChanged || subjectSetter == empty) {
                // StateSetter wraps a holder with a byte tag. The tag values differ between call
                // sites and select which StateSetter behaviour applies.
                subjectSetter = new StateSetter(subjectState, (byte) 9);
                composer.updateRememberedValue(subjectSetter);
            }
            // The three trailing ints are change and default masks required by outlinedField. They
            // must stay in step with the arguments passed before them.
            TextFields.outlinedField(subjectValue, (Callback1) subjectSetter, subjectModifier, subjectEnabled, null,
                    FormParts.subjectLabel, null, null, null, false, null, subjectKeyboard, null, true, 0, 0, null,
                    null, composer, 1573248, 12779520, 8224688);
            // The detail holder is edited under the customer email label.
            StateHolder detailState = this.detail;
            String detailValue = (String) detailState.getValue();
            // Reads the same busy holder as above, through its ReadableState view.
            boolean detailEnabled = !(Boolean) busyState.getValue();
            UiModifier detailModifier = Sizing.fillWidth(base, 1.0F);
            KeyboardOptionsSpec detailKeyboard = new KeyboardOptionsSpec(0, 6, 6, 115);
            boolean detailChanged = composer.changed(detailState);
            Object detailSetter = composer.rememberedValue();
            if (detailChanged || detailSetter == empty) {
                detailSetter = new StateSetter(detailState, (byte) 13);
                composer.updateRememberedValue(detailSetter);
            }
            TextFields.outlinedField(detailValue, (Callback1) detailSetter, detailModifier, detailEnabled, null,
                    FormParts.customerEmailLabel, null, null, null, false, null, detailKeyboard, null, true, 0, 0, null,
                    null, composer, 1573248, 12779520, 8224688);
            // The name holder is edited under the customer name label.
            StateHolder nameState = this.name;
            String nameValue = (String) nameState.getValue();
            boolean nameEnabled = !(Boolean) busyState.getValue();
            UiModifier nameModifier = Sizing.fillWidth(base, 1.0F);
            KeyboardOptionsSpec nameKeyboard = new KeyboardOptionsSpec(3, 0, 6, 118);
            boolean nameChanged = composer.changed(nameState);
            Object nameSetter = composer.rememberedValue();
            if (nameChanged || nameSetter == empty) {
                nameSetter = new StateSetter(nameState, (byte) 14);
                composer.updateRememberedValue(nameSetter);
            }
            TextFields.outlinedField(nameValue, (Callback1) nameSetter, nameModifier, nameEnabled, null,
                    FormParts.customerNameLabel, null, null, null, false, null, nameKeyboard, null, true, 0, 0, null,
                    null, composer, 1573248, 12779520, 8224688);
            // The category row places a label weighted at 1, which takes the leftover width,
            // beside a box that holds the picker button and its dropdown.
            RowPolicy categoryRowPolicy = RowLayouts.rowPolicy(rowArrangement, centerVertical, composer, 48);
            int categoryRowHash = Long.hashCode(composer.compoundKeyHash);
            LocalsMap categoryRowLocals = composer.currentLocals();
            UiModifier categoryRowModifier = ModifierMaterializer.materialize(composer, base);
            composer.startNode();
            if (composer.inserting) {
                composer.createNode(nodeFactory);
            } else {
                composer.useNode();
            }
            NodeUpdates.set(policySetter, composer, categoryRowPolicy);
            NodeUpdates.set(localsSetter, composer, categoryRowLocals);
            KeyHashUpdates.setKeyHash(categoryRowHash, composer, keyHashSetter, composer);
            NodeUpdates.set(modifierSetter, composer, categoryRowModifier);
            Texts.text("Category", new WeightModifier(1.0F, true), 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0,
                    null, composer, 6, 0, 262140);
            // A top-start box that does not propagate minimum constraints. The dropdown is
            // composed inside it so the menu anchors to the button.
            BoxPolicy categoryBoxPolicy = BoxLayouts.boxPolicy(topStart, false);
            int categoryBoxHash = Long.hashCode(composer.compoundKeyHash);
            LocalsMap categoryBoxLocals = composer.currentLocals();
            UiModifier categoryBoxModifier = ModifierMaterializer.materialize(composer, base);
            composer.startNode();
            if (composer.inserting) {
                composer.createNode(nodeFactory);
            } else {
                composer.useNode();
            }
            NodeUpdates.set(policySetter, composer, categoryBoxPolicy);
            NodeUpdates.set(localsSetter, composer, categoryBoxLocals);
            KeyHashUpdates.setKeyHash(categoryBoxHash, composer, keyHashSetter, composer);
            NodeUpdates.set(modifierSetter, composer, categoryBoxModifier);
            StateHolder optionsState = this.options;
            TicketMetadata categoryOptions = (TicketMetadata) optionsState.getValue();
            // Label of the selected category, or "Choose" when none matches
            String categoryLabel;
            // The label comes from a linear search of the categories for an id equal to the
            // selected id. If the metadata is missing, the list is null, nothing matches or the
            // match has a null name, the label falls back to "Choose". For example, with ids 3 and
            // 7, a selection of 7 gives the second category's name, while 9 or null gives
            // "Choose".
            if (categoryOptions != null) {
                Iterable categories = categoryOptions.categories;
                if (categories != null) {
                    Iterator iterator = categories.iterator();
                    Object candidate;
                    int candidateId;
                    Integer selected;
                    // The selected id is re-read on each iteration. A null selection never ends
                    // the loop early, so the loop runs until the iterator is exhausted.
                    do {
                        if (!iterator.hasNext()) {
                            candidate = null;
                            break;
                        }
                        candidate = iterator.next();
                        candidateId = ((Named) candidate).id;
                        selected = (Integer) categoryId.getValue();
                    } while (selected == null || candidateId != selected.intValue());
                    Named category = (Named) candidate;
                    if (category != null) {
                        categoryLabel = category.name;
                        if (categoryLabel == null) {
                            categoryLabel = "Choose";
                        }
                    } else {
                        categoryLabel = "Choose";
                    }
                } else {
                    categoryLabel = "Choose";
                }
            } else {
                categoryLabel = "Choose";
            }
            // These toggles are remembered without a changed check, so each is created once per
            // slot and stays bound to the first categoryExpanded holder.
            Object categoryToggle = composer.rememberedValue();
            if (categoryToggle == empty) {
                categoryToggle = new StateToggle(categoryExpanded, (byte) 16);
                composer.updateRememberedValue(categoryToggle);
            }
            FormParts.pickerButton(categoryLabel, null, true, (Callback0) categoryToggle, composer, 3456);
            // The menu's visibility follows the expanded flag. The button's callback and the
            // dismiss callback are separate cached objects built on the same holder.
            boolean categoryOpen = (Boolean) categoryExpanded.getValue();
            Object categoryDismiss = composer.rememberedValue();
            if (categoryDismiss == empty) {
                categoryDismiss = new StateToggle(categoryExpanded, (byte) 17);
                composer.updateRememberedValue(categoryDismiss);
            }
            // The menu items are a remembered composable lambda with a fixed key. DropdownItems
            // gets the options, the selected id and the open flag, with tag 0 for the category
            // variant.
            Dropdowns.menu(categoryOpen, (Callback0) categoryDismiss, null, 0L, null, null, null, 0L, 0.0F,
                    ComposableLambdas.remember(-1881419703,
                            new DropdownItems(optionsState, categoryId, categoryExpanded, (byte) 0), composer),
                    composer, 48);
            // Two node closes are needed, first for the category box and then for its row, in
            // reverse order of their startNode calls.
            composer.endGroup(true);
            composer.endGroup(true);
            // The priority row repeats the category row's structure: a weighted label and a box
            // that holds the picker and the menu.
            RowPolicy priorityRowPolicy = RowLayouts.rowPolicy(rowArrangement, centerVertical, composer, 48);
            int priorityRowHash = Long.hashCode(composer.compoundKeyHash);
            LocalsMap priorityRowLocals = composer.currentLocals();
            UiModifier priorityRowModifier = ModifierMaterializer.materialize(composer, base);
            UiNodeStatics.companion.getClass();
            composer.startNode();
            if (composer.inserting) {
                composer.createNode(nodeFactory);
            } else {
                composer.useNode();
            }
            NodeUpdates.set(policySetter, composer, priorityRowPolicy);
            NodeUpdates.set(localsSetter, composer, priorityRowLocals);
            KeyHashUpdates.setKeyHash(priorityRowHash, composer, keyHashSetter, composer);
            NodeUpdates.set(modifierSetter, composer, priorityRowModifier);
            Texts.text("Priority", new WeightModifier(1.0F, true), 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0,
                    null, composer, 6, 0, 262140);
            BoxPolicy priorityBoxPolicy = BoxLayouts.boxPolicy(topStart, false);
            int priorityBoxHash = Long.hashCode(composer.compoundKeyHash);
            LocalsMap priorityBoxLocals = composer.currentLocals();
            UiModifier priorityBoxModifier = ModifierMaterializer.materialize(composer, base);
            composer.startNode();
            if (composer.inserting) {
                composer.createNode(nodeFactory);
            } else {
                composer.useNode();
            }
            NodeUpdates.set(policySetter, composer, priorityBoxPolicy);
            NodeUpdates.set(localsSetter, composer, priorityBoxLocals);
            KeyHashUpdates.setKeyHash(priorityBoxHash, composer, keyHashSetter, composer);
            NodeUpdates.set(modifierSetter, composer, priorityBoxModifier);
            // The metadata is read again here. The search matches priorities by id the same way as
            // the category search, and a null list or null metadata gives no priority.
            TicketMetadata priorityOptions = (TicketMetadata) optionsState.getValue();
            Iterable priorities;
            PriorityOption priority;
            if (priorityOptions != null && (priorities = priorityOptions.priorities) != null) {
                Iterator iterator = priorities.iterator();
                Object candidate;
                int candidateId;
                Integer selected;
                do {
                    if (!iterator.hasNext()) {
                        candidate = null;
                        break;
                    }
                    candidate = iterator.next();
                    candidateId = ((PriorityOption) candidate).id;
                    selected = (Integer) priorityId.getValue();
                } while (selected == null || candidateId != selected.intValue());
                priority = (PriorityOption) candidate;
            } else {
                priority = null;
            }
            // The two branches open groups with different keys. When the match flips between found
            // and not found, the composer replaces the button instead of reusing the other
            // branch's slots, including its remembered toggle.
            if (priority != null) {
                composer.startGroup(-1081512795);
                String priorityLabel = priority.label;
                String priorityDescription = priority.description;
                Object priorityToggle = composer.rememberedValue();
                if (priorityToggle == empty) {
                    priorityToggle = new StateToggle(priorityExpanded, (byte) 18);
                    composer.updateRememberedValue(priorityToggle);
                }
                // The button shows the priority's label with its description as a subtitle.
                FormParts.pickerButtonWithSubtitle(priorityLabel, priorityDescription, null, true,
                        (Callback0) priorityToggle, composer, 27648, 4);
            } else {
                composer.startGroup(-1081510241);
                Object priorityToggle = composer.rememberedValue();
                if (priorityToggle == empty) {
                    priorityToggle = new StateToggle(priorityExpanded, (byte) 19);
                    composer.updateRememberedValue(priorityToggle);
                }
                // "Default" is shown when no priority matches the selection, including when the
                // selection is null.
                FormParts.pickerButton("Default", null, true, (Callback0) priorityToggle, composer, 3462);
            }
            // A single non-node close ends whichever branch group was opened above.
            composer.endGroup(false);
            boolean priorityOpen = (Boolean) priorityExpanded.getValue();
            Object priorityDismiss = composer.rememberedValue();
            if (priorityDismiss == empty) {
                priorityDismiss = new StateToggle(priorityExpanded, (byte) 20);
                composer.updateRememberedValue(priorityDismiss);
            }
            // DropdownItems is built here with the id, open flag and options in a different
            // argument order, and tag 1 for the priority variant.
            Dropdowns.menu(priorityOpen, (Callback0) priorityDismiss, null, 0L, null, null, null, 0L, 0.0F,
                    ComposableLambdas.remember(-1239239232,
                            new DropdownItems(priorityId, priorityExpanded, optionsState, (byte) 1), composer),
                    composer, 48);
            // Closes the priority box and then the priority row.
            composer.endGroup(true);
            composer.endGroup(true);
            // In this variant the showProgress field holds the description text, not a progress
            // flag.
            StateHolder descriptionState = this.showProgress;
            String descriptionValue = (String) descriptionState.getValue();
            boolean descriptionEnabled = !(Boolean) busyState.getValue();
            // Full width with a minimum height of 160. NaN is passed as the upper bound.
            UiModifier descriptionModifier = Sizing.heightRange(Sizing.fillWidth(base, 1.0F), 160.0F, Float.NaN);
            KeyboardOptionsSpec descriptionKeyboard = new KeyboardOptionsSpec(3, 0, 0, 126);
            boolean descriptionChanged = composer.changed(descriptionState);
            Object descriptionSetter = composer.rememberedValue();
            if (descriptionChanged || descriptionSetter == empty) {
                descriptionSetter = new StateSetter(descriptionState, (byte) 10);
                composer.updateRememberedValue(descriptionSetter);
            }
            // Unlike the three fields above, this call passes false in the position where they
            // pass true, and it uses different trailing masks to match.
            TextFields.outlinedField(descriptionValue, (Callback1) descriptionSetter, descriptionModifier,
                    descriptionEnabled, null, FormParts.descriptionLabel, null, null, null, false, null,
                    descriptionKeyboard, null, false, 0, 0, null, null, composer, 1573248, 196608, 8355760);
            FormParts.sectionHeader("Attachments", null, composer, 6, 2);
            // The attachment list gets the shared SnapshotStateList and is interactive only while
            // the busy flag is false.
            Media.attachmentList(attachments, !(Boolean) busyState.getValue(), composer, 6);
            FormParts.sectionHeader("Options", null, composer, 6, 2);
            // Toggle rows share one layout: a weight-1 label followed by the switch, centered
            // vertically.
            RowPolicy assignRowPolicy = RowLayouts.rowPolicy(rowArrangement, centerVertical, composer, 48);
            int assignRowHash = Long.hashCode(composer.compoundKeyHash);
            LocalsMap assignRowLocals = composer.currentLocals();
            UiModifier assignRowModifier = ModifierMaterializer.materialize(composer, base);
            UiNodeStatics.companion.getClass();
            composer.startNode();
            if (composer.inserting) {
                composer.createNode(nodeFactory);
            } else {
                composer.useNode();
            }
            NodeUpdates.set(policySetter, composer, assignRowPolicy);
            NodeUpdates.set(localsSetter, composer, assignRowLocals);
            KeyHashUpdates.setKeyHash(assignRowHash, composer, keyHashSetter, composer);
            NodeUpdates.set(modifierSetter, composer, assignRowModifier);
            Texts.text("Assign to me", Weights.weight(1.0F), 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null,
                    composer, 6, 0, 262140);
            // The assign switch reads the assignToMe holder. Its setter is recreated only when the
            // holder instance changes.
            boolean assignValue = (Boolean) assign.getValue();
            boolean assignChanged = composer.changed(assign);
            Object assignSetter = composer.rememberedValue();
            if (assignChanged || assignSetter == empty) {
                assignSetter = new StateSetter(assign, (byte) 11);
                composer.updateRememberedValue(assignSetter);
            }
            Toggles.toggle(assignValue, (Callback1) assignSetter, null, !(Boolean) busyState.getValue(), null,
                    composer, 0);
            composer.endGroup(true);
            // The notify row nests a start-aligned column of weight 1 so that a title and a muted
            // caption sit to the left of the switch.
            RowPolicy notifyRowPolicy = RowLayouts.rowPolicy(rowArrangement, centerVertical, composer, 48);
            int notifyRowHash = Long.hashCode(composer.compoundKeyHash);
            LocalsMap notifyRowLocals = composer.currentLocals();
            UiModifier notifyRowModifier = ModifierMaterializer.materialize(composer, base);
            composer.startNode();
            if (composer.inserting) {
                composer.createNode(nodeFactory);
            } else {
                composer.useNode();
            }
            NodeUpdates.set(policySetter, composer, notifyRowPolicy);
            NodeUpdates.set(localsSetter, composer, notifyRowLocals);
            KeyHashUpdates.setKeyHash(notifyRowHash, composer, keyHashSetter, composer);
            NodeUpdates.set(modifierSetter, composer, notifyRowModifier);
            UiModifier notifyTextWeight = Weights.weight(1.0F);
            ColumnPolicy notifyTextPolicy = ColumnLayouts.columnPolicy(LayoutHelpers.defaultColumnArrangement, start,
                    composer, 0);
            int notifyTextHash = Long.hashCode(composer.compoundKeyHash);
            LocalsMap notifyTextLocals = composer.currentLocals();
            UiModifier notifyTextModifier = ModifierMaterializer.materialize(composer, notifyTextWeight);
            composer.startNode();
            if (composer.inserting) {
                composer.createNode(nodeFactory);
            } else {
                composer.useNode();
            }
            NodeUpdates.set(policySetter, composer, notifyTextPolicy);
            NodeUpdates.set(localsSetter, composer, notifyTextLocals);
            KeyHashUpdates.setKeyHash(notifyTextHash, composer, keyHashSetter, composer);
            NodeUpdates.set(modifierSetter, composer, notifyTextModifier);
            Texts.text("Email the customer", null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer,
                    6, 0, 262142);
            // The caption style and colors come from composition locals. colorsKey is kept for the
            // footer's error color below.
            TextStyleSpec captionStyle = ((TypographySpec) composer.consume(TypographyLocal.typography)).captionStyle;
            LocalKey colorsKey = ColorsLocal.colors;
            Texts.text("Sends the usual \"ticket received\" message with the tracking link.", null,
                    ((ColorSpec) composer.consume(colorsKey)).mutedText, 0L, null, null, 0L, null, 0L, 0, false, 0, 0,
                    captionStyle, composer, 6, 0, 131066);
            // Closes the inner text column. The switch is then emitted directly into the row.
            composer.endGroup(true);
            StateHolder notifyState = notifyCustomer;
            boolean notifyValue = (Boolean) notifyState.getValue();
            boolean notifyChanged = composer.changed(notifyState);
            Object notifySetter = composer.rememberedValue();
            if (notifyChanged || notifySetter == empty) {
                notifySetter = new StateSetter(notifyState, (byte) 12);
                composer.updateRememberedValue(notifySetter);
            }
            Toggles.toggle(notifyValue, (Callback1) notifySetter, null, !(Boolean) busyState.getValue(), null,
                    composer, 0);
            // Closes the notify row, so the footer below is a direct child of the outer column.
            composer.endGroup(true);
            // A non-null footer is drawn in the error color. The two group keys differ by one, so
            // showing or hiding the footer swaps the group rather than patching it.
            String footer = (String) this.footerText.getValue();
            if (footer == null) {
                composer.startGroup(1893896558);
            } else {
                composer.startGroup(1893896559);
                Texts.text(footer, null, ((ColorSpec) composer.consume(colorsKey)).errorText, 0L, null, null, 0L, null,
                        0L, 0, false, 0, 0, null, composer, 0, 0, 262138);
            }
            composer.endGroup(false);
            // Closes the outer scrolling column opened at the top of the method.
            composer.endGroup(true);
        } else {
            // Reached when nothing relevant changed; the composer keeps the previously emitted
            // nodes for this group.
            composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }

    // Variant 0 draws the ticket list, 1 the new-ticket form, any other the sign-in form.
    @Override
    public final Object invoke(final Object scopeArg, final Object composerArg, final Object changedArg) {
        // Fields are copied into locals once, and each branch casts them to the types its
        // constructor stored.
        final byte variant = this.variant;
        final Unit done = Unit.INSTANCE;
        final NodeFactory nodeFactory = NodeFactories.layoutNode;
        final Object empty = Composer.Empty;
        final Object assignToMe = this.assignToMe;
        final Object defaultFlag = this.defaultFlag;
        final Object selectedPriorityId = this.selectedPriorityId;
        final Object items = this.items;
        final Object expanded = this.expanded;
        final Object selectedId = this.selectedId;
        // Case 1 delegates to renderForm, case 0 is the list, and the default branch is the
        // sign-in screen.
        switch (variant) {
            default: {
                // Valid only for variant 2. Here items is the resolved address, selectedPriorityId
                // the pending state, defaultFlag the preview and assignToMe the
                // password-visibility flag.
                TaskScope scope = (TaskScope) selectedId;
                SupportViewModel viewModel = (SupportViewModel) expanded;
                StateHolder resolvedAddress = (StateHolder) items;
                StateHolder pendingState = (StateHolder) selectedPriorityId;
                StateHolder previewState = (StateHolder) defaultFlag;
                StateHolder passwordVisible = (StateHolder) assignToMe;
                FormScope formScope = (FormScope) scopeArg;
                UiComposer composer = (UiComposer) composerArg;
                int changed = (Integer) changedArg;
                // Throws NullPointerException if the form scope is null, before any group is
                // opened.
                formScope.getClass();
                // Only bits 0 and 4 are tested because the scope argument is not compared. For
                // example, changed = 16 skips unless bit 0 forces recomposition.
                if (composer.shouldExecute(changed & 1, (changed & 0x11) != 16)) {
                    BaseModifier base = BaseModifier.DEFAULT;
                    // The column is padded 18 on every side, with children spaced 12 apart.
                    UiModifier columnModifier = LayoutHelpers.padAll(base, 18.0F);
                    SpacedArrangement spacing = new SpacedArrangement(12.0F, new AlignmentLambda((byte) 6));
                    HorizontalAlignment start = ComposeStatics.startAlign;
                    ColumnPolicy columnPolicy = ColumnLayouts.columnPolicy(spacing, start, composer, 6);
                    int columnHash = Long.hashCode(composer.compoundKeyHash);
                    LocalsMap columnLocals = composer.currentLocals();
                    UiModifier columnMaterialized = ModifierMaterializer.materialize(composer, columnModifier);
                    UiNodeStatics.companion.getClass();
                    composer.startNode();
                    if (composer.inserting) {
                        composer.createNode(nodeFactory);
                    } else {
                        composer.useNode();
                    }
                    NodeSetter policySetter = ComposeStatics.policySetter;
                    NodeUpdates.set(policySetter, composer, columnPolicy);
                    NodeSetter localsSetter = ComposeStatics.localsSetter;
                    NodeUpdates.set(localsSetter, composer, columnLocals);
                    NodeSetter keyHashSetter = ComposeStatics.keyHashSetter;
                    // This body stores the key hash through the plain setter and then calls
                    // afterKeyHash. The other bodies do both through KeyHashUpdates.setKeyHash.
                    NodeUpdates.set(keyHashSetter, composer, columnHash);
                    NodeUpdates.afterKeyHash(composer);
                    NodeSetter modifierSetter = ComposeStatics.modifierSetter;
                    NodeUpdates.set(modifierSetter, composer, columnMaterialized);
                    StateHolder addressState = this.subject;
                    String address = (String) addressState.getValue();
                    StateHolder twoStepState = this.showProgress;
                    // Every input, starting with the address, is locked once the two-step flag is
                    // true, so the address, user and password stay fixed while a code is awaited.
                    boolean addressEnabled = !(Boolean) twoStepState.getValue();
                    StateHolder hintState = this.options;
                    // A non-null hint both marks the address field as in error and supplies its
                    // supporting text.
                    boolean addressError = (String) hintState.getValue() != null;
                    String hint = (String) hintState.getValue();
                    ComposableBlock supporting;
                    // Even the null branch opens and closes an empty group, so the slot layout
                    // keeps the same shape whether or not the hint exists.
                    if (hint == null) {
                        composer.startGroup(-658729171);
                        composer.endGroup(false);
                        supporting = null;
                    } else {
                        composer.startGroup(-658729170);
                        supporting = ComposableLambdas.remember(1841916801, new SupportingText(hint, (byte) 28),
                                composer);
                        composer.endGroup(false);
                    }
                    KeyboardOptionsSpec addressKeyboard = new KeyboardOptionsSpec(0, 5, 6, 115);
                    UiModifier addressModifier = Sizing.fillWidth(base, 1.0F);
                    // Non-short-circuit | is used so every changed or changedInstance call runs.
                    // Each call compares and stores a value in its own slot, and skipping one
                    // would misalign the slots that follow.
                    boolean focusChanged = composer.changed(addressState) | composer.changedInstance(scope)
                            | composer.changedInstance(viewModel);
                    Object focusHandler = composer.rememberedValue();
                    if (focusChanged || focusHandler == empty) {
                        // The focus handler captures the view model, scope and six address-related
                        // holders. It is attached through onFocusChanged, so it runs when the
                        // field gains or loses focus.
                        focusHandler = new AddressFocusHandler(viewModel, scope, addressState, resolvedAddress,
                                pendingState, hintState, previewState);
                        composer.updateRememberedValue(focusHandler);
                    }
                    UiModifier focusedModifier = ComposeBits.onFocusChanged(addressModifier, (Callback1) focusHandler);
                    boolean addressChanged = composer.changed(addressState);
                    Object addressSetter = composer.rememberedValue();
                    if (addressChanged || addressSetter == empty) {
                        // The edit handler receives the address, the resolved address and the hint
                        // holders. Each keystroke therefore goes through it rather than a plain
                        // StateSetter.
                        addressSetter = new AddressChangeHandler(addressState, resolvedAddress, hintState, (byte) 14);
                        composer.updateRememberedValue(addressSetter);
                    }
                    // The trailing slot holds a remembered AddressTrailing lambda that sees the
                    // same holders as the focus handler. The supporting text and error flag come
                    // from the hint.
                    TextFields.outlinedField(address, (Callback1) addressSetter, focusedModifier, addressEnabled, null,
                            LoginParts.addressLabel, null,
                            ComposableLambdas.remember(-1710972279, new AddressTrailing(viewModel, scope,
                                    addressState, pendingState, resolvedAddress, hintState, previewState), composer),
                            supporting, addressError, null, addressKeyboard, null, true, 0, 0, null, null, composer,
                            806879232, 12779520, 8211888);
                    // The server preview card only shows once an address has been resolved
                    HelpDeskInfo preview = (HelpDeskInfo) previewState.getValue();
                    if (preview == null || (String) resolvedAddress.getValue() == null) {
                        preview = null;
                    }
                    if (preview == null) {
                        composer.startGroup(-657755306);
                        composer.endGroup(false);
                    } else {
                        // The preview card has a clipped, rounded, full-width background in the
                        // panel color, padded by 10, holding a row of icon and text.
                        HelpDesk info = preview.desk;
                        composer.startGroup(-657755305);
                        UiModifier clipped = LayoutHelpers.clip(Sizing.fillWidth(base, 1.0F), Shapes.rounded(10.0F));
                        LocalKey colorsKey = ColorsLocal.colors;
                        UiModifier cardModifier = LayoutHelpers.padAll(Backgrounds.background(clipped,
                                ((ColorSpec) composer.consume(colorsKey)).panelBackground, ComposeBits.rectangle),
                                10.0F);
                        VerticalAlignment centerVertical = ComposeStatics.centerVerticalAlign;
                        RowPolicy rowPolicy = RowLayouts.rowPolicy(LayoutHelpers.defaultRowArrangement,
                                centerVertical, composer, 48);
                        int rowHash = Long.hashCode(composer.compoundKeyHash);
                        LocalsMap rowLocals = composer.currentLocals();
                        UiModifier rowModifier = ModifierMaterializer.materialize(composer, cardModifier);
                        composer.startNode();
                        if (composer.inserting) {
                            composer.createNode(nodeFactory);
                        } else {
                            composer.useNode();
                        }
                        NodeUpdates.set(policySetter, composer, rowPolicy);
                        NodeUpdates.set(localsSetter, composer, rowLocals);
                        KeyHashUpdates.setKeyHash(rowHash, composer, keyHashSetter, composer);
                        NodeUpdates.set(modifierSetter, composer, rowModifier);
                        String iconUrl = info.iconUrl;
                        String displayName = info.displayName;
                        String serverAddress = info.address;
                        // The icon is requested from the view model's image loader only when
                        // iconUrl is not blank. Otherwise an empty group keeps the slot structure
                        // unchanged.
                        if (!StringsKt.isBlank(iconUrl)) {
                            composer.startGroup(-1638652188);
                            Media.image(viewModel.images.load(info.iconUrl), null, Sizing.size(base, 36.0F), null,
                                    composer, 432, 2040);
                        } else {
                            composer.startGroup(741503124);
                        }
                        composer.endGroup(false);
                        // The text column has 10 of start padding. The final 14 is a mask telling
                        // padSides which side values to use.
                        UiModifier textColumnModifier = LayoutHelpers.padSides(base, 10.0F, 0.0F, 0.0F, 0.0F, 14);
                        ColumnPolicy textColumnPolicy = ColumnLayouts.columnPolicy(
                                LayoutHelpers.defaultColumnArrangement, start, composer, 0);
                        int textColumnHash = Long.hashCode(composer.compoundKeyHash);
                        LocalsMap textColumnLocals = composer.currentLocals();
                        UiModifier textColumnMaterialized = ModifierMaterializer.materialize(composer,
                                textColumnModifier);
                        composer.startNode();
                        if (composer.inserting) {
                            composer.createNode(nodeFactory);
                        } else {
                            composer.useNode();
                        }
                        NodeUpdates.set(policySetter, composer, textColumnPolicy);
                        NodeUpdates.set(localsSetter, composer, textColumnLocals);
                        KeyHashUpdates.setKeyHash(textColumnHash, composer, keyHashSetter, composer);
                        NodeUpdates.set(modifierSetter, composer, textColumnMaterialized);
                        // The title is the display name, or the address when the name is blank.
                        // With display name "Support" and a different address, the title is
                        // "Support" and the address appears below it as a muted caption.
                        String title = StringsKt.isBlank(displayName) ? serverAddress : displayName;
                        LocalKey typographyKey = TypographyLocal.typography;
                        Texts.text(title, null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0,
                                ((TypographySpec) composer.consume(typographyKey)).titleStyle, composer, 0, 0, 131070);
                        // The caption appears only when the address is not blank and differs from
                        // the display name. With a blank display name, the address is therefore
                        // both the title and the caption.
                        if (!StringsKt.isBlank(serverAddress) && !serverAddress.equals(displayName)) {
                            composer.startGroup(2084713740);
                            String addressText = info.address;
                            TextStyleSpec captionStyle = ((TypographySpec) composer.consume(typographyKey))
                                    .captionStyle;
                            Texts.text(addressText, null, ((ColorSpec) composer.consume(colorsKey)).mutedText, 0L,
                                    null, null, 0L, null, 0L, 0, false, 0, 0, captionStyle, composer, 0, 0, 131066);
                        } else {
                            composer.startGroup(2084823294);
                        }
                        // The closes run in this order: the caption group, the text column node,
                        // the row node, and finally the preview group.
                        composer.endGroup(false);
                        composer.endGroup(true);
                        composer.endGroup(true);
                        composer.endGroup(false);
                    }
                    StateHolder userState = this.detail;
                    String user = (String) userState.getValue();
                    boolean userEnabled = !(Boolean) twoStepState.getValue();
                    // Starts at 6 for the user field. The password keyboard below overwrites it
                    // with 7 unless two-step is on.
                    int imeAction = 6;
                    KeyboardOptionsSpec userKeyboard = new KeyboardOptionsSpec(0, 6, 6, 115);
                    UiModifier userModifier = Sizing.fillWidth(base, 1.0F);
                    boolean userChanged = composer.changed(userState);
                    Object userSetter = composer.rememberedValue();
                    if (userChanged || userSetter == empty) {
                        userSetter = new StateSetter(userState, (byte) 17);
                        composer.updateRememberedValue(userSetter);
                    }
                    TextFields.outlinedField(user, (Callback1) userSetter, userModifier, userEnabled, null,
                            LoginParts.userLabel, null, null, null, false, null, userKeyboard, null, true, 0, 0, null,
                            null, composer, 1573248, 12779520, 8224688);
                    StateHolder passwordState = this.name;
                    String password = (String) passwordState.getValue();
                    boolean passwordEnabled = !(Boolean) twoStepState.getValue();
                    // The password is shown plainly while the visibility flag is true and masked
                    // by PasswordMask otherwise.
                    TextMask mask = ((Boolean) passwordVisible.getValue()).booleanValue() ? TextMasks.none
                            : new PasswordMask();
                    KeyboardOptionsSpec passwordKeyboard = new KeyboardOptionsSpec(0, 7,
                            imeAction = !((Boolean) twoStepState.getValue()).booleanValue() ? 7 : imeAction, 115);
                    // The submit action is rebuilt when any holder it captures, the scope or the
                    // view model changes. All of these changed calls run on every pass.
                    boolean submitChanged = composer.changed(userState) | composer.changed(passwordState)
                            | composer.changed(twoStepState);
                    StateHolder codeState = this.enabled;
                    boolean submitChangedAll = submitChanged | composer.changed(codeState)
                            | composer.changedInstance(scope) | composer.changed(addressState)
                            | composer.changedInstance(viewModel);
                    Object submit = composer.rememberedValue();
                    StateHolder loadingState = notifyCustomer;
                    StateHolder errorState = this.footerText;
                    if (submitChangedAll || submit == empty) {
                        // Tag 0 marks the password-field submit. The code field below builds the
                        // same class with tag 1.
                        SubmitAction action = new SubmitAction(scope, loadingState, errorState, userState,
                                passwordState, twoStepState, codeState, viewModel, resolvedAddress, addressState,
                                pendingState, hintState, previewState, (byte) 0);
                        composer.updateRememberedValue(action);
                        submit = action;
                    }
                    Callback1 submitCallback = (Callback1) submit;
                    // The keyboard action passes the submit callback as its first action, with 62
                    // as the mask for the unused slots.
                    KeyboardActionsSpec passwordActions = new KeyboardActionsSpec(submitCallback, null, 62);
                    UiModifier passwordModifier = Sizing.fillWidth(base, 1.0F);
                    boolean passwordChanged = composer.changed(passwordState);
                    Object passwordSetter = composer.rememberedValue();
                    if (passwordChanged || passwordSetter == empty) {
                        passwordSetter = new StateSetter(passwordState, (byte) 18);
                        composer.updateRememberedValue(passwordSetter);
                    }
                    // The trailing icon toggles the visibility holder, which in turn picks the
                    // mask above on the next composition.
                    TextFields.outlinedField(password, (Callback1) passwordSetter, passwordModifier, passwordEnabled,
                            null, LoginParts.passwordLabel, null,
                            ComposableLambdas.remember(689460689, new VisibilityIcon(passwordVisible, (byte) 3),
                                    composer),
                            null, false, mask, passwordKeyboard, passwordActions, true, 0, 0, null, null, composer,
                            806879616, 12582912, 8142256);
                    // The explanatory text and the code field appear only in the two-step state.
                    // The else branch emits an empty group to keep the slots aligned.
                    if ((Boolean) twoStepState.getValue()) {
                        composer.startGroup(-655315884);
                        TextStyleSpec captionStyle = ((TypographySpec) composer.consume(TypographyLocal.typography))
                                .captionStyle;
                        Texts.text("Two-step verification is on for this account. Enter the 6-digit code from your authenticator app, or one of your backup codes.",
                                null, ((ColorSpec) composer.consume(ColorsLocal.colors)).mutedText, 0L, null, null,
                                0L, null, 0L, 0, false, 0, 0, captionStyle, composer, 6, 0, 131066);
                        String code = (String) codeState.getValue();
                        KeyboardOptionsSpec codeKeyboard = new KeyboardOptionsSpec(0, 2, 7, 115);
                        boolean codeSubmitChanged = composer.changed(userState) | composer.changed(passwordState)
                                | composer.changed(twoStepState) | composer.changed(codeState)
                                | composer.changedInstance(scope) | composer.changed(addressState)
                                | composer.changedInstance(viewModel);
                        Object codeSubmit = composer.rememberedValue();
                        if (codeSubmitChanged || codeSubmit == empty) {
                            // Rebuilt under the same conditions as the password submit, so both
                            // actions stay bound to the current holders.
                            codeSubmit = new SubmitAction(scope, loadingState, errorState, userState, passwordState,
                                    twoStepState, codeState, viewModel, resolvedAddress, addressState, pendingState,
                                    hintState, previewState, (byte) 1);
                            composer.updateRememberedValue(codeSubmit);
                        }
                        Callback1 codeSubmitCallback = (Callback1) codeSubmit;
                        KeyboardActionsSpec codeActions = new KeyboardActionsSpec(codeSubmitCallback, null, 62);
                        UiModifier codeModifier = Sizing.fillWidth(base, 1.0F);
                        boolean codeChanged = composer.changed(codeState);
                        Object codeSetter = composer.rememberedValue();
                        if (codeChanged || codeSetter == empty) {
                            codeSetter = new StateSetter(codeState, (byte) 19);
                            composer.updateRememberedValue(codeSetter);
                        }
                        TextFields.outlinedField(code, (Callback1) codeSetter, codeModifier, false, null,
                                LoginParts.codeLabel, null, null, null, false, null, codeKeyboard, codeActions, true,
                                0, 0, null, null, composer, 1573248, 12779520, 8159160);
                        composer.endGroup(false);
                    } else {
                        composer.startGroup(-654502878);
                        composer.endGroup(false);
                    }
                    // The error is drawn in the error color with the message style. The paired
                    // group keys keep its presence or absence as a distinct group.
                    String error = (String) errorState.getValue();
                    if (error == null) {
                        composer.startGroup(-654471941);
                    } else {
                        composer.startGroup(-654471940);
                        Texts.text(error, null, ((ColorSpec) composer.consume(ColorsLocal.colors)).errorText, 0L, null,
                                null, 0L, null, 0L, 0, false, 0, 0,
                                ((TypographySpec) composer.consume(TypographyLocal.typography)).messageStyle, composer,
                                0, 0, 131066);
                    }
                    composer.endGroup(false);
                    // The button is disabled while loading is true. In this variant, the field
                    // named notifyCustomer holds the loading flag.
                    boolean buttonEnabled = !(Boolean) loadingState.getValue();
                    UiModifier buttonModifier = Sizing.height(Sizing.fillWidth(base, 1.0F), 48.0F);
                    FixedPadding buttonPadding = ButtonStyles.contentPadding;
                    ButtonColorSpec buttonColors = ButtonStyles.colors(Palette.accent, Palette.onAccent, composer, 12);
                    boolean clickChanged = composer.changed(userState) | composer.changed(passwordState)
                            | composer.changed(twoStepState) | composer.changed(codeState)
                            | composer.changedInstance(scope) | composer.changed(addressState)
                            | composer.changedInstance(viewModel);
                    Object click = composer.rememberedValue();
                    if (clickChanged || click == empty) {
                        // The click action captures the same holders as the submit actions and is
                        // rebuilt under the same conditions.
                        LoginClick action = new LoginClick(scope, loadingState, errorState, userState, passwordState,
                                twoStepState, codeState, viewModel, resolvedAddress, addressState, pendingState,
                                hintState, previewState);
                        composer.updateRememberedValue(action);
                        click = action;
                    }
                    // Label content is a remembered ButtonContent that reads the loading and
                    // two-step flags, so the label follows those states.
                    ComposeBits.button((Callback0) (FunctionRef) click, buttonModifier, buttonEnabled, null,
                            buttonColors, null, null, null,
                            ComposableLambdas.remember(1016259504,
                                    new ButtonContent(loadingState, twoStepState, (byte) 3), composer),
                            composer, 805306416, 488);
                    // A trailing-aligned back button appears only during two-step. CancelTwoStep
                    // gets the two-step, code and error holders.
                    if ((Boolean) twoStepState.getValue()) {
                        composer.startGroup(117456640);
                        boolean cancelChanged = composer.changed(twoStepState) | composer.changed(codeState);
                        Object cancel = composer.rememberedValue();
                        if (cancelChanged || cancel == empty) {
                            cancel = new CancelTwoStep(twoStepState, codeState, errorState, (byte) 1);
                            composer.updateRememberedValue(cancel);
                        }
                        Callback0 cancelCallback = (Callback0) cancel;
                        HorizontalAlignment trailing = ComposeStatics.trailingAlign;
                        ComposeBits.textButton(cancelCallback, new AlignModifier(trailing), false, null, null, null,
                                LoginParts.backLabel, composer, 805306368, 508);
                    } else {
                        composer.startGroup(-653657694);
                    }
                    composer.endGroup(false);
                    // Closes the sign-in column opened at the start of this branch.
                    composer.endGroup(true);
                } else {
                    composer.skipToGroupEnd();
                }
                return done;
            }
            case 1: {
                return this.renderForm(scopeArg, composerArg, changedArg);
            }
            case 0: {
                // Valid only for variant 0, where the Object fields hold the list, scope, view
                // model, dispatcher, scroll state, row callbacks and two counters.
                SnapshotStateList tickets = (SnapshotStateList) items;
                TaskScope scope = (TaskScope) selectedId;
                SupportViewModel viewModel = (SupportViewModel) expanded;
                ActionDispatcher dispatcher = (ActionDispatcher) selectedPriorityId;
                ListScrollState scrollState = (ListScrollState) defaultFlag;
                TicketListCallbacks callbacks = (TicketListCallbacks) assignToMe;
                PageCounter firstCounter = (PageCounter) notifyCustomer;
                PageCounter secondCounter = (PageCounter) this.footerText;
                ListScope listScope = (ListScope) scopeArg;
                UiComposer composer = (UiComposer) composerArg;
                int changed = (Integer) changedArg;
                // Throws NullPointerException if the list scope is null.
                listScope.getClass();
                if (composer.shouldExecute(changed & 1, (changed & 0x11) != 16)) {
                    StateHolder errorState = this.name;
                    String error = (String) errorState.getValue();
                    StateHolder refreshState = this.detail;
                    StateHolder loadingState = this.showProgress;
                    StateHolder optionsState = this.options;
                    // The branches are checked in order: an error with no tickets shows the error
                    // view with retry, no tickets while loading shows a spinner, and no tickets
                    // otherwise shows an empty lazy column. Any tickets go to the list. Because
                    // the first test requires an empty list, a list holding 3 tickets is still
                    // drawn when an error is set.
                    if (error != null && tickets.isEmpty()) {
                        composer.startGroup(727507959);
                        String message = (String) errorState.getValue();
                        // The message is re-read from the holder and checked for null before use.
                        message.getClass();
                        boolean scopeChanged = composer.changedInstance(scope);
                        StateHolder subjectState = this.subject;
                        // The retry action captures the scope, both counters, the dispatcher and
                        // several holders. It is rebuilt when the scope, subject, refresh holder,
                        // view model or dispatcher changes.
                        boolean retryChanged = scopeChanged | composer.changed(subjectState)
                                | composer.changed(refreshState) | composer.changedInstance(viewModel)
                                | composer.changed(dispatcher);
                        Object retry = composer.rememberedValue();
                        if (retryChanged || retry == empty) {
                            ReloadAction action = new ReloadAction(scope, loadingState, errorState, subjectState,
                                    refreshState, viewModel, tickets, this.enabled, firstCounter, secondCounter,
                                    optionsState, dispatcher);
                            composer.updateRememberedValue(action);
                            retry = action;
                        }
                        // The error view shows the message and calls the cached retry callback.
                        FormParts.errorState(message, null, (Callback0) retry, composer, 0);
                        composer.endGroup(false);
                    } else if (tickets.isEmpty() && (Boolean) loadingState.getValue()) {
                        composer.startGroup(727511326);
                        FillModifier fill = Sizing.fillMax;
                        // A full-size, centered box holds a single spinner.
                        BoxPolicy boxPolicy = BoxLayouts.boxPolicy(ComposeStatics.centerAlign, false);
                        int boxHash = Long.hashCode(composer.compoundKeyHash);
                        LocalsMap boxLocals = composer.currentLocals();
                        UiModifier boxModifier = ModifierMaterializer.materialize(composer, fill);
                        UiNodeStatics.companion.getClass();
                        composer.startNode();
                        if (composer.inserting) {
                            composer.createNode(nodeFactory);
                        } else {
                            composer.useNode();
                        }
                        NodeUpdates.set(ComposeStatics.policySetter, composer, boxPolicy);
                        NodeUpdates.set(ComposeStatics.localsSetter, composer, boxLocals);
                        NodeUpdates.set(ComposeStatics.keyHashSetter, composer, boxHash);
                        NodeUpdates.afterKeyHash(composer);
                        NodeUpdates.set(ComposeStatics.modifierSetter, composer, boxModifier);
                        Progress.spinner(null, 0L, 0.0F, 0L, 0, 0.0F, composer, 0, 63);
                        // Closes the box node and then the spinner branch's group.
                        composer.endGroup(true);
                        composer.endGroup(false);
                    } else if (tickets.isEmpty()) {
                        composer.startGroup(727515892);
                        FillModifier fill = Sizing.fillMax;
                        boolean refreshChanged = composer.changed(refreshState);
                        Object refresh = composer.rememberedValue();
                        if (refreshChanged || refresh == empty) {
                            // In the empty case the refresh holder is wrapped in a StateSetter
                            // with tag 8, and that setter is used as the lazy column's content
                            // callback.
                            refresh = new StateSetter(refreshState, (byte) 8);
                            composer.updateRememberedValue(refresh);
                        }
                        // No scroll state is passed here, so this empty column does not share the
                        // list's scroll position.
                        LazyLists.lazyColumn(6, 510, null, null, null, null, (Callback1) refresh, composer, null, fill,
                                null, false);
                        composer.endGroup(false);
                    } else {
                        composer.startGroup(727531182);
                        FillModifier fill = Sizing.fillMax;
                        // Content padding is built from the single value 96.
                        FixedPadding contentPadding = LayoutHelpers.paddingValues(96.0F);
                        // Row content is rebuilt only when the refresh holder or the callbacks
                        // instance changes. The ticket list, first counter and options are
                        // captured when the content is built.
                        boolean rowsChanged = composer.changed(refreshState) | composer.changedInstance(callbacks);
                        Object rows = composer.rememberedValue();
                        if (rowsChanged || rows == empty) {
                            TicketListItems content = new TicketListItems(tickets, refreshState, firstCounter,
                                    callbacks, optionsState);
                            composer.updateRememberedValue(content);
                            rows = content;
                        }
                        // The caller's ListScrollState is passed, so the scroll position lives
                        // outside this composition's slots.
                        LazyLists.lazyColumn(390, 504, null, null, null, null, (Callback1) rows, composer, scrollState,
                                fill, contentPadding, false);
                        composer.endGroup(false);
                    }
                } else {
                    composer.skipToGroupEnd();
                }
                // Every branch returns Unit, whether it composed or skipped.
                return done;
            }
        }
    }
}
