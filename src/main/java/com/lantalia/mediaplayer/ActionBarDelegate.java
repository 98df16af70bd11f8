package com.lantalia.mediaplayer;

/**
 * Common operations for the framework and Sherlock action bar backends.
 */
public abstract interface ActionBarDelegate
{
  public abstract void enableHomeUp();

  public abstract void setTitle(String title);

  public abstract void showHomeButton();
}
