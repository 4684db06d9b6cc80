/*
 * Builds ticket UI pieces as one composable lambda class, and kind selects the branch that invoke
 * runs. Kind 0 draws an outlined card whose content is a kind 3 instance. Kind 3 lays out the
 * ticket header, the opened/channel line and the lock and due row, then a flow row of kind 1
 * content. Kind 1 shows the Status, Priority, Category and Owner rows, and kind 2 fills the owner
 * menu with assignment actions. Any other kind draws the reload button, the more button and the
 * dropdown menu. The four payload fields change meaning with kind; state supplies TicketMetadata
 * to kinds 1 and 2 and is passed on to the menu body.
 */
package unnamed;

import java.util.ArrayList;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.text.StringsKt;

public final class ComposeContent implements Composable {

    /**
     * Selects the branch in invoke: 0 is the card, 1 the sections, 2 the owner menu and 3 the card
     * body. Every other value, including the 4 set by the last constructor, takes the default
     * branch.
     */
    public final byte kind;
    /**
     * Payload slots whose type depends on kind. For kinds 0 to 3, first is a TicketSummary, second
     * AgentPermissions, third a Composable and fourth the agent id Integer. For the default branch
     * they are three StateHolders plus TicketListCallbacks in third.
     */
    public final Object first;
    public final Object second;
    public final Object third;

    public final StateValue state;
    public final Object fourth;

    /**
     * Kinds 0 and 3 can only be built through this constructor, since the other three fix kind to
     * 2, 1 or 4.
     */
    public ComposeContent(TicketSummary first, AgentPermissions second, StateValue state, Composable third, Integer fourth, byte kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
        this.state = state;
        this.third = third;
        this.fourth = fourth;
    }

    /**
     * Fixes kind to 2, the owner-menu branch; it takes the same payloads in another argument
     * order.
     */
    public ComposeContent(AgentPermissions second, Integer fourth, TicketSummary first, Composable third, StateValue state) {
        kind = 2;
        this.second = second;
        this.fourth = fourth;
        this.first = first;
        this.third = third;
        this.state = state;
    }

    /**
     * Fixes kind to 1, the sections branch; case 3 builds one of these for its flow row.
     */
    public ComposeContent(AgentPermissions second, StateValue state, TicketSummary first, Composable third, Integer fourth) {
        kind = 1;
        this.second = second;
        this.state = state;
        this.first = first;
        this.third = third;
        this.fourth = fourth;
    }

    /**
     * Fixes kind to 4, which invoke handles in its default branch; there first is the reload
     * state, second the menu-open state and fourth the permissions state.
     */
    public ComposeContent(StateHolder first, StateHolder second, TicketListCallbacks third, StateValue state, StateHolder fourth) {
        kind = 4;
        this.first = first;
        this.second = second;
        this.third = third;
        this.state = state;
        this.fourth = fourth;
    }

    @Override
    public final Object invoke(Object receiver, Object composer, Object changed) {
        // Shared fallback list. Only case 1 may overwrite it with the metadata's statuses, so in
        // case 2 it is still empty.
        Iterable emptyList = CollectionsKt.emptyList();
        NodeFactory nodeFactory = NodeFactories.layoutNode;
        // Sentinel the composer returns for a slot with nothing remembered yet; each remembered
        // action below is created when it sees this value or when one of its inputs changed.
        Object emptySlot = Composer.Empty;
        StateValue holder = this.state;
        Unit unit = Unit.INSTANCE;
        byte kind = this.kind;

        Object p1 = this.third;
        Object p2 = this.second;
        Object p3 = this.first;

        switch (kind) {
            case 0: {
                Object p4 = this.fourth;
                Composer c = (Composer) composer;
                int flags = (int) changed;

                ((ItemScope) receiver).getClass();
                // The body runs only if shouldExecute accepts the changed flags; otherwise
                // skipToGroupEnd skips the whole group. The same pattern guards every branch.
                if (c.shouldExecute(flags & 1, (flags & 0x11) != 16)) {
                    Composable composable1 = (Composable) p1;
                    Integer integer = (Integer) p4;
                    // The card fill comes from the theme's surface colour and the 1-wide border
                    // from its outline colour, both read through ThemeLocals.COLORS.
                    CardColorSet paint = ComponentDefaults.cardColors(((AppColors) c.consume(ThemeLocals.COLORS)).surface, c);
                    long color = ((AppColors) c.consume(ThemeLocals.COLORS)).outline;
                    // The card content is a remembered kind 3 instance that carries the same
                    // ticket, permissions, composable and agent id, plus this state.
                    Cards.outlinedCard(
                            null, null, paint, null, new Border(1.0f, new SolidBrush(color)),
                            ComposableLambdas.remember(-416759035, new ComposeContent((TicketSummary) p3, (AgentPermissions) p2, this.state, composable1, integer, (byte) 3), c), c, 196608, 11
                    );
                } else {
                    c.skipToGroupEnd();
                }
                return unit;
            }
            case 1: {
                Composer c = (Composer) composer;
                int flags = (int) changed;

                ((SectionScope) receiver).getClass();
                if (c.shouldExecute(flags & 1, (flags & 0x11) != 16)) {
                    AgentPermissions access = (AgentPermissions) p2;
                    Integer agentId = (Integer) this.fourth;
                    Composable composable = (Composable) p1;
                    TicketSummary ticket = (TicketSummary) p3;

                    // With no metadata loaded, or with metadata that has no statuses, the status
                    // list falls back to empty rather than null.
                    TicketMetadata details = (TicketMetadata) holder.getValue();
                    if (details == null || (emptyList = details.statuses) == null) {
                        emptyList = CollectionsKt.emptyList();
                    }

                    ArrayList filtered = new ArrayList();
                    // The Owner row counts as editable when the agent may assign either self or
                    // anyone.
                    boolean canEdit = access.canAssignSelf || access.canAssignAny;
                    for (Object item : (Iterable) emptyList) {
                        StatusOption status = (StatusOption) item;
                        // A status is kept unless it is restricted and the agent lacks
                        // canUseRestricted. For example, statuses Open and a restricted Closed
                        // give just Open to an agent without that right, and both to an agent with
                        // it.
                        if (!status.restricted || access.canUseRestricted) {
                            filtered.add(item);
                        }
                    }

                    // Each labeled row gets its own remembered content lambda. Priority and
                    // Category share FieldSectionContent and differ only in its kind byte, 0 or 1.
                    SectionRows.labeledRow("Status", ComposableLambdas.remember(-879040153, new StatusSectionContent(access, filtered, ticket, composable, (byte) 4), c), c, 54);
                    SectionRows.labeledRow("Priority", ComposableLambdas.remember(-1017272674, new FieldSectionContent(access, ticket, holder, composable, (byte) 0), c), c, 54);
                    SectionRows.labeledRow("Category", ComposableLambdas.remember(45915935, new FieldSectionContent(access, ticket, holder, composable, (byte) 1), c), c, 54);
                    SectionRows.labeledRow("Owner", ComposableLambdas.remember(1109104544, new OwnerSectionContent(canEdit, ticket, access, agentId, composable, holder), c), c, 54);
                } else {
                    c.skipToGroupEnd();
                }
                return unit;
            }
            case 2: {
                Object p5 = this.fourth;
                Composer c = (Composer) composer;
                int flags = (int) changed;

                ((Action) receiver).getClass();
                // When the caller has left the receiver's change bits unset, they are computed
                // here: 4 if the Action instance changed, 2 if not. (flags & 0xe) == 4 then marks
                // a changed receiver in each dirty test below.
                if ((flags & 6) == 0) {
                    flags |= c.changedInstance(receiver) ? 4 : 2;
                }
                // Mask 0x13 takes in the receiver bits, so a changed receiver (bit 4) always makes
                // the second argument true.
                if (c.shouldExecute(flags & 1, (flags & 0x13) != 18)) {
                    Composable composable = (Composable) p1;
                    TicketSummary ticket = (TicketSummary) p3;
                    AgentPermissions access = (AgentPermissions) p2;
                    Integer agentId = (Integer) p5;

                    // Assign to me appears only for an agent with canAssignSelf, a positive agent
                    // id, and a ticket not already assigned to that id. With agentId 7, assignee 7
                    // hides it, while assignee null or 3 shows it.
                    if (access.canAssignSelf && agentId != null && agentId.intValue() > 0 &&
                            (ticket.assignee == null || ticket.assignee.id != agentId.intValue())) {
                        // Both branches open and close a replace group with its own key, so the
                        // composer treats the shown and hidden states as different groups.
                        c.startReplaceGroup(-1706672167);
                        ContentLambda composition = MenuLabels.assignToMe;
                        // The cached action is rebuilt when the receiver, the composable or the
                        // agent id changed, or when the slot is still empty.
                        boolean dirty = (flags & 0xe) == 4 | c.changed(composable) | c.changed(agentId);
                        Object cached = c.rememberedValue();
                        if (dirty || cached == emptySlot) {
                            cached = new ActionWithArg((Action) receiver, composable, agentId, (byte) 14);
                            c.updateRememberedValue(cached);
                        }
                        Menus.menuItem(composition, (Action) cached, null, false, null, null, c, 6);
                        c.end(false);
                    } else {
                        c.startReplaceGroup(-1706455942);
                        c.end(false);
                    }

                    // Unassign and the per-agent entries are offered only with canAssignAny, and
                    // Unassign further needs a current assignee.
                    if (access.canAssignAny) {
                        c.startReplaceGroup(-1706387215);
                        if (ticket.assignee != null) {
                            c.startReplaceGroup(2023166707);
                            ContentLambda composition = MenuLabels.unassign;
                            boolean dirty = (flags & 0xe) == 4 | c.changed(composable);
                            Object cached = c.rememberedValue();
                            if (dirty || cached == emptySlot) {
                                cached = new ActionPair((Action) receiver, composable, (byte) 12);
                                c.updateRememberedValue(cached);
                            }
                            Menus.menuItem(composition, (Action) cached, null, false, null, null, c, 6);
                        } else {
                            c.startReplaceGroup(-1706238694);
                        }
                        c.end(false);

                        TicketMetadata metadata = (TicketMetadata) holder.getValue();
                        Iterable agents = null;
                        if (metadata != null) {
                            agents = metadata.agents;
                        }
                        // Missing metadata or a missing agents list falls back to the empty list,
                        // which leaves no agent entries.
                        Iterable items = agents != null ? agents : emptyList;

                        ArrayList uniqueItems = new ArrayList();
                        for (Object item : items) {
                            Named agent = (Named) item;
                            // Drops the current assignee and the agent whose id is agentId. For
                            // example, agents 3, 5 and 7 with assignee 5 and agentId 7 leave only
                            // agent 3.
                            if ((ticket.assignee == null || agent.id != ticket.assignee.id) &&
                                    (agentId == null || agent.id != agentId.intValue())) {
                                uniqueItems.add(item);
                            }
                        }

                        int i = 0;
                        // Each remaining agent gets a menu item whose remembered action is also
                        // keyed on that agent instance.
                        for (int size = uniqueItems.size(); i < size; i++) {
                            Named agent = (Named) uniqueItems.get(i);
                            ContentLambda composition = ComposableLambdas.remember(316937388, new AgentMenuLabel(agent, (byte) 2), c);
                            boolean dirty = (flags & 0xe) == 4 | c.changed(composable) | c.changedInstance(agent);
                            Object cached = c.rememberedValue();
                            if (dirty || cached == emptySlot) {
                                cached = new ActionWithArg((Action) receiver, composable, agent, (byte) 15);
                                c.updateRememberedValue(cached);
                            }
                            Menus.menuItem(composition, (Action) cached, null, false, null, null, c, 6);
                        }
                        c.end(false);
                    } else {
                        c.startReplaceGroup(-1705886534);
                        c.end(false);
                    }
                } else {
                    c.skipToGroupEnd();
                }
                return unit;
            }
            case 3: {
                Composer c = (Composer) composer;
                int flags = (int) changed;

                ((CardScope) receiver).getClass();
                if (c.shouldExecute(flags & 1, (flags & 0x11) != 16)) {
                    AgentPermissions access = (AgentPermissions) p2;
                    Integer agentId = (Integer) this.fourth;
                    Composable composable = (Composable) p1;
                    TicketSummary ticket = (TicketSummary) p3;
                    // The unmodified root that the padding, sizing and edge helpers below build
                    // on.
                    ModifierRoot modifier = ModifierRoot.EMPTY;

                    // The column has padding 14 on every side and emits a layout node. A new node
                    // is created while inserting, and otherwise the existing one is reused; then
                    // its measure policy, locals, key hash and modifier are set.
                    UiModifier padding = Layouts.padAll(modifier, 14.0f);
                    ColumnPolicy layout = ColumnMeasure.policy(Layouts.columnArrangement, UiConstants.columnAlignment, c, 0);
                    int keyHash = Long.hashCode(c.compoundKeyHash);
                    LocalMap provider = c.currentCompositionLocalMap();
                    UiModifier layoutModifier = Modifiers.materialize(c, padding);

                    UiNodeInfo.COMPANION.getClass();
                    c.startReusableNode();
                    if (c.inserting) {
                        c.createNode(nodeFactory);
                    } else {
                        c.useNode();
                    }
                    NodeUpdates.set(UiConstants.setMeasurePolicy, c, layout);
                    NodeUpdates.set(UiConstants.setLocalMap, c, provider);
                    NodeUpdates.set(UiConstants.setKeyHash, c, keyHash);
                    NodeUpdates.syncKeyHash(c);
                    NodeUpdates.set(UiConstants.setModifier, c, layoutModifier);

                    // Two header lines are drawn from the ticket, HeaderLine kind 1 first and then
                    // kind 0.
                    Widgets.contentRow(
                            null,
                            ComposableLambdas.remember(-1796681186, new HeaderLine(ticket, (byte) 1), c),
                            c, 48, 1
                    );
                    Widgets.contentRow(
                            null,
                            ComposableLambdas.remember(-305698923, new HeaderLine(ticket, (byte) 0), c),
                            c, 48, 1
                    );

                    final String date = ticket.openedAt;
                    final boolean isLocked = ticket.locked;
                    final String dueDate = ticket.dueAt;
                    final boolean isPastDue = ticket.overdue;
                    // The info line joins "Opened <date>" with "via <channel>" when the channel is
                    // non-null and not blank, and listOfNotNull drops the missing part. Channel
                    // "email" gives "Opened <date> via email", and channel "  " gives "Opened
                    // <date>".
                    String formatted1 = "Opened ".concat(DateFormats.formatDate(date));
                    String via = ticket.channel;
                    String formatted2 = null;
                    if (via != null) {
                        via = StringsKt.isBlank(via) ? null : via;
                        if (via != null) {
                            formatted2 = "via ".concat(via);
                        }
                    }
                    String infoText = ListJoins.joinToString(
                            CollectionsKt.listOfNotNull(new String[]{formatted1, formatted2}),
                            " ", null, null, null, 62
                    );

                    TextStyleSpec infoStyle = ThemeAccess.typography(c).bodyStyle;
                    Texts.text(
                            infoText,
                            null, ThemeAccess.colors(c).mutedText,
                            0L, null, null, 0L, null, 0L, 0, false, 0, 0,
                            infoStyle, c, 0, 0, 131066
                    );

                    // The status row appears only if the ticket is locked, overdue or has a due
                    // date. Its node is closed by c.end(true) after the inner groups.
                    if (isLocked || isPastDue || dueDate != null) {
                        c.startReplaceGroup(956024994);
                        UiModifier rowMod = Layouts.padEdges(modifier, 0.0f, 4.0f, 0.0f, 0.0f, 13);
                        RowAlignment hAlign = UiConstants.rowAlignment;
                        RowPolicy measure = RowMeasure.policy(Layouts.rowArrangement, hAlign, c, 48);
                        int rowHash = Long.hashCode(c.compoundKeyHash);
                        LocalMap rowProvider = c.currentCompositionLocalMap();
                        UiModifier rowModifier = Modifiers.materialize(c, rowMod);
                        c.startReusableNode();
                        if (c.inserting) {
                            c.createNode(nodeFactory);
                        } else {
                            c.useNode();
                        }
                        NodeUpdates.set(UiConstants.setMeasurePolicy, c, measure);
                        NodeUpdates.set(UiConstants.setLocalMap, c, rowProvider);
                        InlineHelpers.applyKeyHash(rowHash, c, UiConstants.setKeyHash, c);
                        NodeUpdates.set(UiConstants.setModifier, c, rowModifier);

                        // A locked ticket shows a size-14 lock icon followed by the " Locked  "
                        // label, both in the muted colour.
                        if (isLocked) {
                            c.startReplaceGroup(-335192328);
                            IconViews.icon(
                                    Widgets.lockIcon(), null, Sizing.size(modifier, 14.0f),
                                    ThemeAccess.colors(c).mutedText, c, 432, 0
                            );
                            TextStyleSpec lockStyle = ThemeAccess.typography(c).labelStyle;
                            Texts.text(
                                    " Locked  ",
                                    null, ThemeAccess.colors(c).mutedText,
                                    0L, null, null, 0L, null, 0L, 0, false, 0, 0,
                                    lockStyle, c, 6, 0, 131066
                            );
                            c.end(false);
                        } else {
                            c.startReplaceGroup(-334869432);
                            c.end(false);
                        }

                        if (dueDate != null) {
                            c.startReplaceGroup(-334815027);
                            // With a due date the label is "Due <date>", or "Overdue · due <date>"
                            // in the alert colour when overdue. An overdue ticket with no due date
                            // falls to the branch below and shows just "Overdue".
                            String dueLabel = (isPastDue ? "Overdue · due " : "Due ").concat(DateFormats.formatDate(dueDate));
                            TextStyleSpec dueStyle = ThemeAccess.typography(c).labelStyle;
                            long dueColor;
                            if (isPastDue) {
                                c.startReplaceGroup(1928868352);
                                c.end(false);
                                dueColor = Palette.alert;
                            } else {
                                c.startReplaceGroup(1928869578);
                                dueColor = ThemeAccess.colors(c).mutedText;
                                c.end(false);
                            }
                            Texts.text(
                                    dueLabel,
                                    null, dueColor,
                                    0L, null, null, 0L, null, 0L, 0, false, 0, 0,
                                    dueStyle, c, 0, 0, 131066
                            );
                            c.end(false);
                        } else if (isPastDue) {
                            c.startReplaceGroup(-334494053);
                            Texts.text(
                                    "Overdue",
                                    null, Palette.alert,
                                    0L, null, null, 0L, null, 0L, 0, false, 0, 0,
                                    ThemeAccess.typography(c).labelStyle, c, 6, 0, 131066
                            );
                            c.end(false);
                        } else {
                            c.startReplaceGroup(-334420056);
                            c.end(false);
                        }

                        c.end(true);
                        c.end(false);
                    } else {
                        c.startReplaceGroup(-427097721);
                        c.end(false);
                    }

                    // The sections go in a flow row whose two arrangements both space items by 8.
                    // Its content is a remembered kind 1 instance for the same ticket,
                    // permissions, state, composable and agent id.
                    FlowLayouts.flowRow(
                            Layouts.padEdges(modifier, 0.0f, 10.0f, 0.0f, 0.0f, 13),
                            new SpacedArrangement(8.0f, new SharedLambda((byte) 6)),
                            new SpacedArrangement(8.0f, new SharedLambda((byte) 6)),
                            null, 0, 0,
                            ComposableLambdas.remember(-758327072, new ComposeContent(access, this.state, ticket, composable, agentId), c),
                            c, 1573302, 56
                    );

                    // Closes the column node opened above.
                    c.end(true);
                } else {
                    c.skipToGroupEnd();
                }
                return unit;
            }
            default: {
                Composer c = (Composer) composer;
                int flags = (int) changed;

                ((RowContentScope) receiver).getClass();
                if (c.shouldExecute(flags & 1, (flags & 0x11) != 16)) {
                    // The casts follow the kind 4 constructor: first is reload, second menuOpen,
                    // third the callbacks and fourth permissions.
                    StateHolder reload = (StateHolder) p3;
                    StateHolder menuOpen = (StateHolder) p2;
                    TicketListCallbacks callbacks = (TicketListCallbacks) p1;
                    StateHolder permissions = (StateHolder) this.fourth;
                    ModifierRoot modifier = ModifierRoot.EMPTY;

                    boolean reloadChanged = c.changed(reload);
                    Object onClick = c.rememberedValue();
                    // The click action is rebuilt when reload changes.
                    if (reloadChanged || onClick == emptySlot) {
                        onClick = new StateAction(reload, (byte) 11);
                        c.updateRememberedValue(onClick);
                    }

                    // The reload button is emitted before the box node and so sits outside it; the
                    // more button and the dropdown go inside the box.
                    Buttons.iconButton((Action) onClick, null, false, null, null, ComponentDefaults.actionButtonContent, c, 1572864, 62);

                    BoxPolicy layout = BoxMeasure.policy(UiConstants.boxAlignment, false);
                    int hash = Long.hashCode(c.compoundKeyHash);
                    LocalMap provider = c.currentCompositionLocalMap();
                    UiModifier layoutModifier = Modifiers.materialize(c, modifier);

                    UiNodeInfo.COMPANION.getClass();
                    c.startReusableNode();
                    if (c.inserting) {
                        c.createNode(nodeFactory);
                    } else {
                        c.useNode();
                    }
                    NodeUpdates.set(UiConstants.setMeasurePolicy, c, layout);
                    NodeUpdates.set(UiConstants.setLocalMap, c, provider);
                    NodeUpdates.set(UiConstants.setKeyHash, c, hash);
                    NodeUpdates.syncKeyHash(c);
                    NodeUpdates.set(UiConstants.setModifier, c, layoutModifier);

                    Object openMenu = c.rememberedValue();
                    // The open and dismiss actions are created only when their slots are empty and
                    // are not keyed on menuOpen.
                    if (openMenu == emptySlot) {
                        openMenu = new StateAction(menuOpen, (byte) 12);
                        c.updateRememberedValue(openMenu);
                    }

                    Buttons.iconButton((Action) openMenu, null, false, null, null, ComponentDefaults.moreButtonContent, c, 1572870, 62);

                    // The dropdown's visibility follows menuOpen's current value, which is read on
                    // each run of this branch.
                    boolean menuExpanded = (Boolean) menuOpen.getValue();
                    Object dismissMenu = c.rememberedValue();
                    if (dismissMenu == emptySlot) {
                        dismissMenu = new StateAction(menuOpen, (byte) 13);
                        c.updateRememberedValue(dismissMenu);
                    }

                    // The menu body receives the callbacks, the shared state, the permissions
                    // holder and menuOpen.
                    Menus.dropdownMenu(
                            menuExpanded, (Action) dismissMenu, null, 0L, null, null, null, 0L, 0.0f,
                            ComposableLambdas.remember(2100363679, new MenuBody(callbacks, holder, permissions, menuOpen), c),
                            c, 48
                    );

                    // Closes the box node.
                    c.end(true);
                } else {
                    c.skipToGroupEnd();
                }
                return unit;
            }
        }
    }
}
