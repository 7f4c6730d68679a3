/**
 * Stand-in for the support library's Fragment. Only the image loader's jar (Glide 3.7.0) names it,
 * on a path the app never takes (the app hands Glide plain Activities), so it is empty.
 */
package android.support.v4.app;

public class Fragment {
}
