/* Stand-in for BadgeView by qstumn (not served by any registry): only the members this app calls, as a small TextView over the target. */
package q.rorbin.badgeview;

/**
 * A badge bound to a target view. The app calls two members only by their one-letter names,
 * so the names stay: a(gravity) sets where on the target the badge sits (Gravity flags);
 * b(number) shows the number, or hides the badge when it is 0 or less.
 */
public interface Badge {

    Badge a(int gravity);

    Badge b(int number);

    /** Shows the text; hides the badge when it is null or empty. */
    Badge setBadgeText(String text);

    /** Distance from the edges chosen by the gravity, in dp when isDpValue, else in pixels. */
    Badge setGravityOffset(float offsetX, float offsetY, boolean isDpValue);
}
