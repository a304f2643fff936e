/*
 * Wraps an Aliyun OSS client for blocking uploads of local files. The constructor only stores the
 * credentials and the target. initClient must run before uploadFile, because it creates the
 * ossClient that uploadFile uses. uploadFile returns a public URL for the stored object, or an
 * empty string if the upload throws.
 */
package com.aldafen.library.utils;

import android.content.Context;
import android.util.Log;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.common.auth.OSSPlainTextAKSKCredentialProvider;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;

public class OssService {

    private OSS ossClient;
    private String accessKeyId;
    private String accessKeySecret;
    private String endpoint;
    private String bucket;
    private Context context;

    public OssService(Context context,String accessKeyId, String accessKeySecret, String endpoint, String bucket) {
        this.context = context;
        this.endpoint = endpoint;
        this.bucket = bucket;
        this.accessKeyId = accessKeyId;
        this.accessKeySecret = accessKeySecret;
    }

    /**
     *  初始化oss
     * **/
    public void initClient(){
        // The credentials are given as a plain access key pair, exactly as they were passed to the
        // constructor.
        OSSPlainTextAKSKCredentialProvider credentialProvider = new OSSPlainTextAKSKCredentialProvider(accessKeyId, accessKeySecret);
        ClientConfiguration conf = new ClientConfiguration();
        conf.setConnectionTimeout(15 * 1000); // 连接超时15秒
        conf.setSocketTimeout(15 * 1000); // socket超时15秒
        conf.setMaxConcurrentRequest(8); // 最大并发请求数
        conf.setMaxErrorRetry(2); // 失败后最大重试次数
        conf.setIpWithHeader(bucket.concat(".").concat(endpoint.replaceFirst("^https?://", ""))); // IP地址的endpoint由Host指明bucket
        ossClient = new OSSClient(context, endpoint, credentialProvider,conf);
    }

    /**
     * 上传文件
     * @return 返回文件的url
     */
    public String uploadFile(String remoteFileName,String localDir,String ossDir) {
        String backUrl="";
        // The object key is ossDir followed directly by remoteFileName, so ossDir needs its own
        // trailing slash to act as a folder; "img/" and "a.jpg" give "img/a.jpg".
        PutObjectRequest put = new PutObjectRequest(bucket, ossDir.concat(remoteFileName), localDir);
        try {
            // putObject blocks until the upload finishes or fails, and the URL is built only after
            // it succeeds.
            ossClient.putObject(put);
            backUrl= ossClient.presignPublicObjectURL(bucket, put.getObjectKey());
        } catch (ClientException e) {
            e.printStackTrace();
        }catch (ServiceException e){
            // Service errors are logged field by field and, like client errors, leave backUrl
            // empty.
            Log.e("RequestId", e.getRequestId());
            Log.e("ErrorCode", e.getErrorCode());
            Log.e("HostId", e.getHostId());
            Log.e("RawMessage", e.getRawMessage());
        }
        return backUrl;
    }

}
