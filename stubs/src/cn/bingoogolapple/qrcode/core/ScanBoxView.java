package cn.bingoogolapple.qrcode.core;

/**
 * Stand-in for BGAQRCode's scan-box overlay: keeps the tip text shown under the box and whether
 * only the box area is decoded. Nothing is drawn.
 */
public class ScanBoxView {
    private String tipText = "";
    private boolean onlyDecodeScanBoxArea;

    public String getTipText() {
        return tipText;
    }

    public void setTipText(String tipText) {
        this.tipText = tipText;
    }

    public void setOnlyDecodeScanBoxArea(boolean onlyDecodeScanBoxArea) {
        this.onlyDecodeScanBoxArea = onlyDecodeScanBoxArea;
    }
}
