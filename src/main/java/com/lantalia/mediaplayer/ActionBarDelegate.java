/*
 * Common action bar operations that ActionBarHelper forwards to one of its implementations.
 */
package com.lantalia.mediaplayer;

public interface ActionBarDelegate
{
  public void enableHomeUp();

  public void setTitle(String title);

  public void showHomeButton();
}
