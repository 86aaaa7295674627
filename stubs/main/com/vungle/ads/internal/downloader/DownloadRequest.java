// Stand-in for Vungle's download request (used as a type only).
package com.vungle.ads.internal.downloader;

public class DownloadRequest {
}
