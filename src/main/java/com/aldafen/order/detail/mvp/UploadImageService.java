/*
 * Uploads an order's photos to OSS on a background thread and saves the resulting URLs into the
 * CompleteOrderVo record kept in MMKV. uploadImages reads the OSS settings cached under ossConfig,
 * builds an OssService and returns at once. The thread then uploads local paths, keeps entries
 * that already contain http, and writes the list into the photo field chosen by titleId. Callers
 * see the result only by reading that MMKV record afterwards.
 */
package com.aldafen.order.detail.mvp;

import android.content.Context;

import cn.com.superLei.aoparms.common.utils.ArmsPreference;

import com.aldafen.library.entity.OssBean;
import com.aldafen.library.utils.OssService;
import com.aldafen.order.detail.entity.CompleteOrderVo;
import com.tencent.mmkv.MMKV;

import java.util.ArrayList;
import java.util.List;

public class UploadImageService {
    private static final Object RECORD_LOCK = new Object();

    public void uploadImages(Context context, final List<String> imgs, int titleId, Integer index,
                             String orderKey) {
        OssBean ossBean = getOssConfig(context);
        OssBean.ContentBean content = ossBean.getContent();
        final OssService ossService = new OssService(context, content.getOSS_ACCESS_ID(),
                content.getOSS_ACCESS_KEY(), "http://" + content.getOSS_ENDPOINT(), content.getOSS_TEST_BUCKET());

        MMKV kv = MMKV.defaultMMKV();
        // The key is orderKey + "completOrder" + index, so "A1" and 2 give "A1completOrder2", and
        // a null index gives "A1completOrdernull". The record must already exist, or the thread
        // throws when it sets photos. It is read, updated and saved under one shared lock after
        // the upload, so other uploads to the same key are kept.
        Thread uploadThread = new Thread() {
            @Override
            public void run() {
                // The client is set up on the worker thread before any upload uses it.
                ossService.initClient();//获取OSSClient
                // An empty list skips both upload and save, so the stored record keeps its old
                // photos.
                if (imgs.size() > 0) {
                    final List<String> voList = toRemoteUrls(imgs, ossService, content);
                    synchronized (RECORD_LOCK) {
                    CompleteOrderVo completVo = kv.decodeParcelable(orderKey
                            .concat("completOrder").concat(String.valueOf(index)), CompleteOrderVo.class);
                    // titleId 0 to 4 each pick one photo list; any other value saves the record
                    // back unchanged.
                    if (titleId == 0) {
                        completVo.setZj_photo(voList);
                    } else if (titleId == 1) {
                        completVo.setWg_photo(voList);
                    } else if (titleId == 2) {
                        completVo.setJs_photo(voList);
                    } else if (titleId == 3) {
                        completVo.setDs_photo(voList);
                    } else if (titleId == 4) {
                        completVo.setJdd_photo(voList);
                    }
                    kv.encode(orderKey
                            .concat("completOrder").concat(String.valueOf(index)), completVo);
                    }
                }
            }
        };
        uploadThread.start();
    }

    /**
     * Returns URLs in the same order and count as the input. A path without http is uploaded under
     * the text after its last slash, so /storage/a/IMG_1.jpg uploads as IMG_1.jpg with
     * content.getPATH() as the third argument; a path with no slash gives lastIndexOf -1 and
     * uploads under its whole text.
     */
    private List<String> toRemoteUrls(List<String> vos, OssService ossService, OssBean.ContentBean content) {
        List<String> resultUrls = new ArrayList<>();
        for (int i = 0; i < vos.size(); i++) {
            String path = vos.get(i);
            if (!path.contains("http")) {
                String s = ossService.upload(path.substring(path.lastIndexOf("/") + 1, path.length()), path, content.getPATH());
                resultUrls.add(s);
            } else {
                resultUrls.add(path);
            }
        }
        return resultUrls;
    }

    public OssBean getOssConfig(Context context) {
        // Reads the cached config through ArmsPreference, passing null as the default.
        OssBean ossBean = ArmsPreference.do_(context, "ossConfig", null);
        return ossBean;
    }
}
