/*
 * Adds the call that hands a view its presenter to the base view.
 */
package com.welreren.tuser.common.base.view;

public interface IBaseExtraView<P> extends IBaseView {
    void setPresenter(P presenter);
}
