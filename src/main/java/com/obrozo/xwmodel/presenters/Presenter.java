package com.obrozo.xwmodel.presenters;

/**
 * Base for helpers that release the references they hold in onDestory.
 */
public abstract class Presenter {

    public abstract void onDestory();
}
