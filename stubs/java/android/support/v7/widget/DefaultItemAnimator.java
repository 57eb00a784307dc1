/* Stand-in for the support library's DefaultItemAnimator: item changes show at once, without animation. */
package android.support.v7.widget;

public class DefaultItemAnimator extends RecyclerView.ItemAnimator {
}
