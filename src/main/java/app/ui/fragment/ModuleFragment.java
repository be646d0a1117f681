/*
 * Builds the module tab. The builder makes a ModuleFragment, hands it the collected arguments and
 * returns it under the BaseModuleFragment type, so callers need not name the subclass.
 */
package app.ui.fragment;

import org.androidannotations.api.builder.FragmentBuilder;

public final class ModuleFragment
    extends BaseModuleFragment
{

    public static ModuleFragmentBuilder builder() {
        return new ModuleFragmentBuilder();
    }

    public static class ModuleFragmentBuilder
        extends FragmentBuilder<ModuleFragmentBuilder, BaseModuleFragment>
    {

        @Override
        public BaseModuleFragment build() {
            BaseModuleFragment fragment = new ModuleFragment();
            fragment.setArguments(args);
            return fragment;
        }

    }

}
