/*
 * Packs one of two Compose rendering calls into a two-argument function. The constructor picks the
 * mode, and apply then either renders a support session or a content block, passing the stored
 * context, flag and a string looked up by index, and returns Unit.
 */
package unnamed;

import kotlin.Unit;

public final class BiFunctionAdapter implements BiFunctionLike {
   // 0: target is the SupportViewModel (the app-wide support session), otherwise: target is a Context2
   public final byte mode;
   public final Object target;
   public final boolean flag;
   public final Context2 context;

   /**
    * Mode 0: n1 is not used, and any nonzero n2 sets the flag.
    */
   public BiFunctionAdapter(SupportViewModel session, Context2 context2, int n1, int n2) {
      super();
      this.mode = 0;
      this.target = session;
      this.context = context2;
      this.flag = n2 == 0 ? false : true;
   }

   public BiFunctionAdapter(boolean bl, Context2 context2, Context2 context3, int n1) {
      super();
      this.mode = 1;
      this.flag = bl;
      this.context = context2;
      this.target = context3;
   }

   @Override
   public final Object apply(Object composer, Object integer) {
      byte b = this.mode;
      Object target = this.target;
      Context2 context = this.context;
      int flags = this.flag ? 1 : 0;
      Unit result = Unit.INSTANCE;
      switch (b) {
         case 0:
            SupportViewModel session = (SupportViewModel)target;
            Composer sessionComposer = (Composer)composer;
            AppStatics.renderSession(session, context, sessionComposer, Strings.get(49), flags);
            return result;
         default:
            Context2 other = (Context2)target;
            Composer contentComposer = (Composer)composer;
            ComposeStateUtils.renderContent(flags != 0, context, other, contentComposer, Strings.get(433));
            return result;
      }
   }
}
