package com.aldafen.user.v;

import com.aldafen.user.bean.CollectionBean;

/**
 * View of CollectionPresenter: the favourites list.
 */
public interface ICollectionView {

    void loadSuccess(CollectionBean collectionBean);
}
