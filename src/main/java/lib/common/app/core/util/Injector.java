package lib.common.app.core.util;

/**
 * The bean that the screens' binders inject into BaseActivity.injector through
 * app.util.ContextUtils. No screen calls a member of it.
 */
public class Injector {
}
