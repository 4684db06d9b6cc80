/*
 * Draws the account screen as a scrollable column inside the padding it is given. The column holds
 * a signed-in profile block, the help desk name and server, a notifications note with an outlined
 * button, an about block, a divider and a full-width filled button. The profile, help desk and
 * server text are read from the three read-only state holders each time the body runs. The filled
 * button is enabled only while switchState holds false, and its click action is built once from
 * sessionState and kept in the composer's remembered slot. When the composer reports that nothing
 * changed, the whole body is skipped and the earlier output stays.
 */
package unnamed;

import android.content.Context;

import java.util.Locale;

import kotlin.Unit;
import kotlin.text.StringsKt;

public final class AccountScreen implements Composable {
    public final Context context;
    /**
     * Holds an AgentProfile or null. When it is null, the Signed in as section shows only its
     * header. The help desk name can also fall back to this profile's desk.
     */
    public final StateValue accountState;
    /**
     * Holds a HelpDeskInfo or null, and its desk supplies the first two choices for the help desk
     * name.
     */
    public final StateValue helpDeskState;
    /**
     * Holds the String shown on the Server row.
     */
    public final StateValue serverState;
    public final SupportViewModel viewModel;
    /**
     * Holds a Boolean. While it is true the filled button at the bottom is disabled, and the
     * button's label content reads the same state.
     */
    public final MutableStateValue switchState;
    /**
     * Only passed into the click action of the filled button, which is created once and then
     * remembered.
     */
    public final MutableStateValue sessionState;

    public AccountScreen(Context context, MutableStateValue accountState, MutableStateValue helpDeskState, MutableStateValue serverState, SupportViewModel viewModel, MutableStateValue switchState, MutableStateValue sessionState) {
        this.context = context;
        this.accountState = accountState;
        this.helpDeskState = helpDeskState;
        this.serverState = serverState;
        this.viewModel = viewModel;
        this.switchState = switchState;
        this.sessionState = sessionState;
    }

    @Override
    public final Object invoke(Object paddingArg, Object composerArg, Object changedArg) {
        ContentPadding padding = (ContentPadding) paddingArg;
        Composer composer = (Composer) composerArg;
        int changed = ((Number) changedArg).intValue();
        padding.getClass();
        // Bits 1 and 2 of changed (mask 6) say whether the caller already knows if padding
        // changed. When both are clear the composer is asked, and 4 (changed) or 2 (same) is
        // recorded.
        if ((changed & 6) == 0) {
            changed |= composer.changed(padding) ? 4 : 2;
        }
        // The second argument is false only when changed & 19 equals 18, meaning bits 2 and 16 are
        // set and bit 1 is clear. In that case the composer may skip the body and keep its
        // previous output.
        if (composer.shouldExecute(changed & 1, (changed & 19) != 18)) {
            // Order matters in the modifier chain: fill the size, apply the scaffold padding,
            // scroll vertically with a remembered scroll state, pad 16 on every side, then apply
            // insets.
            Modifier modifier = SupportTextInput.applyInsets(ObjectUtil.padAll(ScrollUtil.verticalScroll(ObjectUtil.padContent(SizeModifiers.fillSize, padding), ScrollUtil.rememberScroll(composer), true), 16.0f));
            LayoutPolicy policy = ColumnLayout.columnPolicy(ObjectUtil.topArrangement, NodeProperties.alignStart, composer, 0);
            int keyHash = Long.hashCode(composer.compoundKey);
            LocalsMap locals = composer.currentLocals();
            Modifier materialized = ModifierMaterializer.materialize(composer, modifier);
            NodeDefaults.shared.getClass();
            // A node is created only while the composer is inserting; on later passes the existing
            // node is reused. In both cases the policy, locals, key hash and modifier are written
            // afterwards.
            composer.startNode();
            if (composer.inserting) {
                composer.createNode(NodeFactories.layoutNode);
            } else {
                composer.useNode();
            }
            SharedOps.applyProperty(NodeProperties.setPolicy, composer, policy);
            SharedOps.applyProperty(NodeProperties.setLocals, composer, locals);
            SharedOps.applyProperty(NodeProperties.setKeyHash, composer, keyHash);
            SharedOps.flushUpdates(composer);
            SharedOps.applyProperty(NodeProperties.setModifier, composer, materialized);
            SupportTextInput.SectionHeader("Signed in as", null, composer, 6, 2);
            AgentProfile profile = (AgentProfile) this.accountState.getValue();
            if (profile == null) {
                // The null and non-null branches use different group keys, so the composer never
                // matches the profile rows of one case against the other. Both groups close at the
                // shared endGroup below.
                composer.startGroup(693281918);
            } else {
                composer.startGroup(693281919);
                Texts.text(profile.displayName, null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, ((TextStyles) composer.consume(TextStyleLocals.current)).title, composer, 0, 0, 131070);
                LabeledValueRow.show("Username", profile.username, composer, 6);
                LabeledValueRow.show("Email", profile.email, composer, 6);
                String role = profile.role;
                // The length check keeps charAt(0) from failing on an empty role, which is then
                // shown as an empty string.
                if (role.length() > 0) {
                    // Only the first character is upper-cased, using Locale.ROOT so the result
                    // does not depend on the device language. For example, agent becomes Agent and
                    // support_lead becomes Support_lead.
                    role = String.valueOf(role.charAt(0)).toUpperCase(Locale.ROOT) + role.substring(1);
                }
                // With role agent and isAdmin true the row reads Agent (administrator); with
                // isAdmin false it reads Agent.
                LabeledValueRow.show("Role", role.concat(profile.isAdmin ? " (administrator)" : ""), composer, 6);
            }
            composer.endGroup(false);
            SupportTextInput.SectionHeader("Help desk", null, composer, 6, 2);
            StateValue helpDeskState = this.helpDeskState;
            HelpDeskInfo helpDeskInfo = (HelpDeskInfo) helpDeskState.getValue();
            HelpDesk desk = helpDeskInfo != null ? helpDeskInfo.desk : null;
            String deskName = desk != null ? desk.displayName : null;
            // Prefer the display name; fall back to the desk name, then the profile's desk name
            if (deskName == null || StringsKt.isBlank(deskName)) {
                // Worked case: a blank displayName with desk name Tier 1 gives Tier 1. If there is
                // no HelpDeskInfo or no desk, the profile's help desk name is used, and if that is
                // missing too the row shows an empty string.
                HelpDeskInfo helpDeskInfo2 = (HelpDeskInfo) helpDeskState.getValue();
                if (helpDeskInfo2 != null && helpDeskInfo2.desk != null) {
                    deskName = helpDeskInfo2.desk.name;
                } else {
                    AgentProfile profile2 = (AgentProfile) this.accountState.getValue();
                    deskName = profile2 != null && profile2.helpDesk != null ? profile2.helpDesk.name : null;
                    if (deskName == null) {
                        deskName = "";
                    }
                }
            }
            LabeledValueRow.show("Name", deskName, composer, 6);
            LabeledValueRow.show("Server", (String) this.serverState.getValue(), composer, 6);
            SupportTextInput.SectionHeader("Notifications", null, composer, 6, 2);
            TextStyleSpec bodyStyle = ((TextStyles) composer.consume(TextStyleLocals.current)).body;
            Texts.text("While the app is open it checks for new tickets, customer replies and tickets assigned to you every 45 seconds, and shows a notification for each. Notifications while the app is closed aren't available yet.", null, ((ColorPalette) composer.consume(ColorPaletteLocals.current)).mutedText, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, bodyStyle, composer, 0, 0, 131066);
            // The outlined button's action is rebuilt only when a different Context instance
            // arrives or the slot is still empty, so recompositions reuse one action object.
            boolean contextChanged = composer.changedInstance(this.context);
            Object remembered = composer.rememberedValue();
            Object emptySlot = Composer.Empty;
            if (contextChanged || remembered == emptySlot) {
                Context context = this.context;
                remembered = new ContextAction(context, (byte) 1);
                composer.updateRememberedValue(remembered);
            }
            // The button gets an extra 8 of top padding. Its content lambda is remembered under a
            // fixed key with the view model captured.
            Widgets.outlinedButton((Producer) remembered, ObjectUtil.padEdges(EmptyModifier.INSTANCE, 0.0f, 8.0f, 0.0f, 0.0f, 13), false, null, null, null, null, ComposableLambdas.remember(-1982617719, new ViewModelContent(this.viewModel, (byte) 6), composer), composer, 805306416, 508);
            SupportTextInput.SectionHeader("About", null, composer, 6, 2);
            LabeledValueRow.show("App", "Brightdesk Helper", composer, 54);
            LabeledValueRow.show("Version", "1.0.0 (1)", composer, 6);
            Spacing.divider(ObjectUtil.padSymmetric(EmptyModifier.INSTANCE, 0.0f, 20.0f, 1), 0.0f, 0L, composer, 6, 6);
            MutableStateValue switchState = this.switchState;
            // The value is inverted, so a true switchState disables the button.
            boolean enabled = !((Boolean) switchState.getValue()).booleanValue();
            EmptyModifier emptyModifier = EmptyModifier.INSTANCE;
            Modifier fullWidth = SizeModifiers.fillWidth(emptyModifier, 1.0f);
            PaddingSpec contentPadding = ButtonStyles.contentPadding;
            ButtonColorSet colors = ButtonStyles.colors(ColorTokens.accent, 0L, composer, 14);
            Object remembered2 = composer.rememberedValue();
            // Unlike the action above, this one has no key check. It is made on the first
            // composition and keeps the sessionState captured then.
            if (remembered2 == emptySlot) {
                remembered2 = new StateAction(this.sessionState, (byte) 23);
                composer.updateRememberedValue(remembered2);
            }
            Widgets.filledButton((Producer) remembered2, fullWidth, enabled, null, colors, null, null, null, ComposableLambdas.remember(-1487255289, new StateContent(switchState, (byte) 1), composer), composer, 805306422, 488);
            composer.endGroup(true);
        } else {
            // Skipping leaves every child node and remembered value as they were.
            composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }
}
