/*
 * Adds nothing to WorkBenchHomePresenter; its constructor passes the view straight to the parent.
 */
package com.welreren.tuser.workbench.presenter;

import com.welreren.tuser.common.base.view.IBaseView;

public class HRWorkBenchHomePresenter extends WorkBenchHomePresenter {


    public HRWorkBenchHomePresenter(IBaseView iBaseView) {
        super(iBaseView);
    }

}
