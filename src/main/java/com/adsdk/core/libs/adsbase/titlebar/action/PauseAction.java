package com.adsdk.core.libs.adsbase.titlebar.action;

/**
 * A pause of the page, handed to a PauseActionListener (WebDialog reloads on it); it carries nothing.
 */
public class PauseAction {
}
