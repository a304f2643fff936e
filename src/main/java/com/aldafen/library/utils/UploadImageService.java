/*
 * Uploads an image to OSS using the settings stored under "ossConfig", and for attachment photos
 * records the resulting URL in the order's attachment data held in MMKV. Each upload builds and
 * initialises its own OssService and blocks while uploading. uploadAndAttach also shows the URL in
 * the ImageBox and uses the box's tag to find which service entry and attachment name the image
 * belongs to. uploadSignImage only uploads a signature file, named from the order id, and returns
 * its URL.
 */
package com.aldafen.library.utils;

import android.content.Context;
import android.text.TextUtils;

import cn.com.superLei.aoparms.common.utils.ArmsPreference;

import com.brirotra.library.logging.Logcat;
import com.aldafen.library.entity.AttachmentBean;
import com.aldafen.library.entity.AttachmentInfo;
import com.aldafen.library.entity.OssBean;
import com.aldafen.library.widget.ImageBox;
import com.tencent.mmkv.MMKV;

import java.util.ArrayList;
import java.util.List;

public class UploadImageService {

    public boolean uploadAndAttach(Context context, ImageBox imageBox, String orderOId, String filePath) {
        // getContent is called on the config result without a null check, so a config must already
        // be stored under "ossConfig".
        OssBean.ContentBean ossBean = getOssConfig(context).getContent();
        OssService ossService = new OssService(context, ossBean.getOSS_ACCESS_ID(), ossBean.getOSS_ACCESS_KEY(),
                ossBean.getOSS_ENDPOINT(), ossBean.getOSS_TEST_BUCKET());
        ossService.initClient();
        int lastIndex = filePath.lastIndexOf("/");
        int length = filePath.length();
        // The file name is everything after the last "/"; "/sdcard/pic/a.jpg" gives "a.jpg", and a
        // path without "/" gives lastIndex -1 and so the whole path.
        String fileName = filePath.substring(lastIndex + 1, length);
        String imageUrl = ossService.uploadFile(fileName, filePath, ossBean.getPATH());
        // uploadFile returns "" when the upload throws, so both an empty result and a non-http
        // result count as failure, before the image box or the stored data is touched.
        if (TextUtils.isEmpty(imageUrl) || !imageUrl.startsWith("http")) {
            return false;
        }
        Logcat.c("上传后的图片地址", imageUrl);
        //设置回显
        imageBox.setImageUrl(imageUrl);
        MMKV mmkv = MMKV.defaultMMKV();
        // Attachment data is stored per order under "<orderOId>-attachmentInfo", and the same key
        // is used to write it back below.
        AttachmentInfo info = mmkv.decodeParcelable(orderOId.concat("-").concat("attachmentInfo"), AttachmentInfo.class);
        //记录附件的位置
        String position = (String) imageBox.getTag();
        // The tag must be a String of the form "serviceId:name"; "12:front" gives serId "12" and
        // parentName "front", and a tag without ":" has no index 1.
        String serId = position.split(":")[0];
        String parentName = position.split(":")[1];
        if (info != null) {
            List<AttachmentInfo.Bean> data = info.getData();
            for (int i = 0; i < data.size(); i++) {
                AttachmentInfo.Bean bean = data.get(i);
                // Every entry whose service id and name both match gets the URL, so duplicate
                // names under one service each receive it.
                if (bean.getOrder_serviceid().equals(serId)) {
                    List<AttachmentBean.ContentBean> dataBeans = bean.getDataBeans();
                    for (int j = 0; j < dataBeans.size(); j++) {
                        AttachmentBean.ContentBean contentBean = dataBeans.get(j);
                        List<AttachmentBean.ContentBean.DataBean> dataBean = contentBean.getData();
                        for (int k = 0; k < dataBean.size(); k++) {
                            AttachmentBean.ContentBean.DataBean dataBean1 = dataBean.get(k);
                            if (dataBean1.getName().equals(parentName)) {
                                List<String> uUrls = dataBean1.getUrl();
                                // A non-empty list is appended to in place, while an empty one is
                                // replaced by a new list holding just this URL; setUrl stores
                                // whichever list results.
                                if (uUrls.size() > 0) {
                                    uUrls.add(imageUrl);
                                } else {
                                    uUrls = new ArrayList<>();
                                    uUrls.add(imageUrl);
                                }
                                dataBean1.setUrl(uUrls);
                            }
                        }
                    }
                }
            }
            // The data is written back even when nothing matched. When no data is stored for the
            // order, nothing is saved and the method still returns true.
            mmkv.encode(orderOId.concat("-").concat("attachmentInfo"), info);
        }
        return true;
    }

    public OssBean getOssConfig(Context context) {
        //Oss上传配置
        String account = "ossConfig";
        // Passes the "ossConfig" key with a null third argument and returns the result unchanged.
        OssBean ossConfig = ArmsPreference.a(context, account, null);
        return ossConfig;
    }


    public String uploadSignImage(Context context, String orderOId, String filePath) {

        //Oss配置参数
        OssBean.ContentBean ossBean = getOssConfig(context).getContent();

        //Oss上传
        OssService ossService = new OssService(context,
                ossBean.getOSS_ACCESS_ID(),
                ossBean.getOSS_ACCESS_KEY(),
                ossBean.getOSS_ENDPOINT(),
                ossBean.getOSS_TEST_BUCKET());
        ossService.initClient();
        //拼接签名名称
        String signName = orderOId.concat("-").concat("sign.jpg");
        String imageUrl = ossService.uploadFile(signName, filePath, ossBean.getPATH());
        // Returns "" if the upload failed and the public URL otherwise; unlike uploadAndAttach,
        // there is no http check here.
        return imageUrl;
    }
}
