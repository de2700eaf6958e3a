/*
 * Empty package-private class with no members or behaviour.
 */
package dd.ff.aa.libs.adsbase.ui.progress;

class Filler {
}
