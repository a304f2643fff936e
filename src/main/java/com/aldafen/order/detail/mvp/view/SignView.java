/*
 * Callback contract with two outcome pairs: plain success or failure, and commit success or error,
 * each commit callback carrying a CommitOrderEvent.
 */
package com.aldafen.order.detail.mvp.view;

import com.aldafen.library.event.CommitOrderEvent;

public interface SignView {

    void success();

    void fail();

    void commitSuccess(CommitOrderEvent commitOrderEvent);

    void commitError(CommitOrderEvent commitOrderEvent);
}
