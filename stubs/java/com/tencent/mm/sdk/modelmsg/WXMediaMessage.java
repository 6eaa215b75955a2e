package com.tencent.mm.sdk.modelmsg;

/**
 * Stand-in for the WeChat SDK's (not served) share message: title, description, thumbnail
 * bytes and the shared object.
 */
public class WXMediaMessage {
    public String title;
    public String description;
    public byte[] thumbData;
    public IMediaObject mediaObject;

    public WXMediaMessage(IMediaObject mediaObject) {
        this.mediaObject = mediaObject;
    }

    public interface IMediaObject {
    }
}
