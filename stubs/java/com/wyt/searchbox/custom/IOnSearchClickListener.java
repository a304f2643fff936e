/* Stand-in for the searchbox library by wenwenwen888 (not served by any registry): only the members this app calls, as an androidx DialogFragment. */
package com.wyt.searchbox.custom;

public interface IOnSearchClickListener {
    void OnSearchClick(String keyword);
}
