package com.fenrarex.image;

/**
 * 医生列表的异步图片加载器（列表暂不显示医生照片）
 */
public class AsyncImageLoader {
}
