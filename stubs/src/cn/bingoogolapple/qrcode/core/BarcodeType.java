package cn.bingoogolapple.qrcode.core;

/**
 * Stand-in for BGAQRCode's choice of barcode kinds a scanner decodes (CUSTOM: as the decode hints
 * given with it say).
 */
public enum BarcodeType {
    ALL, ONE_DIMENSION, TWO_DIMENSION, ONLY_QR_CODE, ONLY_CODE_128, ONLY_EAN_13, HIGH_FREQUENCY, CUSTOM
}
