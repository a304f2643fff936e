/* Stand-in for SmartRefreshLayout 1.x (not served by any registry): only the members this app calls, as a FrameLayout without pull gestures. */
package com.scwang.smartrefresh.layout.api;

/**
 * The refresh layout as the listeners see it. The app calls these members only by their
 * one-letter names, so the names stay; each letter has one behaviour:
 * a() refresh finished; b() load-more finished;
 * c() load-more finished and there is no more data (load-more stays off until the next refresh);
 * d() refresh finished and there is no more data (same);
 * f(enabled) refresh on/off; g(enabled) load-more on/off.
 */
public interface RefreshLayout {

    RefreshLayout a();

    RefreshLayout b();

    RefreshLayout c();

    RefreshLayout d();

    RefreshLayout f(boolean enabled);

    RefreshLayout g(boolean enabled);
}
