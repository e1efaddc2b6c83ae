// Stand-in for the Android support library's Fragment, which no registry here serves:
// it hands on to the platform's Fragment.
package android.support.v4.app;

/**
 * Unlike the support library's, this is an android.app.Fragment.
 */
public class Fragment extends android.app.Fragment {
}
