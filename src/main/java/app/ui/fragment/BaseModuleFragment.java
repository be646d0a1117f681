package app.ui.fragment;

import org.androidannotations.annotations.EFragment;

/**
 * The module tab of MainActivity. It has no layout of its own; ModuleFragment builds it.
 */
@EFragment
public class BaseModuleFragment extends BaseFragment {
}
