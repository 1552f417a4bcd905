/*
 * List row whose getItemType hands the multi-type adapter the view type stored by setItemType,
 * which also derives the comparelist code. Flags and the isShow toggle are plain fields behind
 * accessors, with no logic between them.
 */
package obtatia.cn.eyetest.pojo;

import android.util.Log;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

public class UserDetailsModel implements MultiItemEntity {

    /**
     * Defaults to 0, so a row built without calling setItemType reports type 0 to the adapter.
     */
    private int itemtype = 0 ;
    private List<UserDetailsItemModel> itemdata;
    private int isXL;
    private int isPJ;
    private int isJS;
    private int isQG;
    private int isScreening;
    /**
     * Stays 0 until setItemType runs, even though item type 0 would map to 1 there.
     */
    private int  comparelist = 0;
    public boolean isShow() {
        return isShow;
    }

    public void setShow(boolean show) {
        isShow = show;
    }

    private boolean isShow =false;

    public int getIsXL() {
        return isXL;
    }

    public void setIsXL(int isXL) {
        this.isXL = isXL;
    }

    public void setIsPJ(int isPJ) {
        this.isPJ = isPJ;
    }

    public void setIsJS(int isJS) {
        this.isJS = isJS;
    }

    public void setIsQG(int isQG) {
        this.isQG = isQG;
    }

    public void setIsScreening(int isScreening) {
        this.isScreening = isScreening;
    }

    public int getIsPJ() {
        return isPJ;
    }

    public int getIsJS() {
        return isJS;
    }

    public int getIsQG() {
        return isQG;
    }

    public int getIsScreening() {
        return isScreening;
    }

    @Override
    public int getItemType() {
        return itemtype;
    }

    public List<UserDetailsItemModel> getItemdata() {
        return itemdata;
    }

    public void setItemdata(List<UserDetailsItemModel> itemdata) {
        this.itemdata = itemdata;
    }

    /**
     * Types 0, 4 and 5 set comparelist to 1, 2 and 3; for example, setItemType(4) gives 2. Any
     * other type leaves comparelist at its previous value.
     */
    public void setItemType(int type ){
        this.itemtype= type;
        if (type==0){
            Log.e("GetPictureBySID","setItemType "+type);
            comparelist=1;
        }else if (type==4){
            Log.e("GetPictureBySID","setItemType "+type);
            comparelist=2;
        }else if (type ==5){
            Log.e("GetPictureBySID","setItemType "+type);
            comparelist=3;
        }
    }
}
