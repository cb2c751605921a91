/*
 * Keeps one process-wide stack of BaseActivity instances behind a lazily created singleton;
 * activities are pushed and removed one by one, and clearAll empties the stack, finishing each
 * activity as it goes.
 */
package com.braberen.yctridingsdk.view;

import java.util.Stack;

public class ActivityManager {

    private Stack<BaseActivity> mStack = new Stack<>();

    private static class SingletonHolder{
        private static final ActivityManager INSTANCE = new ActivityManager();
    }

    public static ActivityManager getInstance(){
        return SingletonHolder.INSTANCE;
    }

    public Stack<BaseActivity> getStack(){
        return mStack;
    }

    public void push(BaseActivity activity){
        mStack.push(activity);
    }

    public void remove(BaseActivity activity){
        mStack.remove(activity);
    }
    /**
     * Pops from the top, so the newest activity is finished first and older ones follow.
     */
    public void clearAll(){
        while (!mStack.isEmpty()){
            BaseActivity activity = mStack.pop();
            activity.finish();
        }
    }
}
