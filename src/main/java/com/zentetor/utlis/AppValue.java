/*
 * Holds app-wide mutable state in public static fields that any class reads and writes directly.
 * This covers login credentials and version numbers, the current cell and house, int and boolean
 * flags that screens set for one another, and beans or lists passed from one screen to the next.
 * Nothing here synchronizes access or saves the values, so they last only as long as the process
 * and start again from these initial values after a restart.
 */
package com.zentetor.utlis;

import com.gizwits.gizwifisdk.api.GizWifiDevice;
import com.zentetor.beans.BaseJYJL;
import com.zentetor.beans.BeanFksq;
import com.zentetor.beans.BeanJFjl;
import com.zentetor.beans.BeanYJF;
import com.zentetor.beans.BiilBeaan;
import com.zentetor.beans.BorrowBean;
import com.zentetor.beans.CarsBean;
import com.zentetor.beans.ComRecordBean;
import com.zentetor.beans.QTJiaDModle;
import com.zentetor.beans.QTQBModle;
import com.zentetor.beans.RepairBean;
import com.zentetor.beans.RepairTypeBean;
import com.zentetor.beans.ServiceUrlBean;
import com.zentetor.beans.TradeBean;
import com.zentetor.beans.VisitorListBean;
import com.zentetor.beans.WellBean;
import com.zentetor.beans.YyOkBaen;
import com.zentetor.beans.lltxBean;

import java.util.ArrayList;
import java.util.List;

/** Login state and the values that the screens hand to each other. */
public class AppValue {
    // login
    public static boolean online = false;
    /**
     * The login strings start as empty strings rather than null, so calling string methods on them
     * before login doesn't throw.
     */
    public static String token = "";
    public static String authorization = "";
    public static String sipName = "";
    public static String sipPass = "";
    public static String ownerId = "";
    public static String qrCode = "";
    public static String MI_RegId = "";
    public static String RegId = "";
    /**
     * appVersion starts as "1.0". localVersion and serverVersion take the int default of 0 until
     * they are assigned.
     */
    public static String appVersion = "1.0";
    public static int localVersion;
    public static int serverVersion;
    public static String versionUrl = "";
    public static String BDKey = "";

    // the current cell and house
    public static String CellId = "";
    public static String CellName = "";
    public static String ShopID = "";
    public static String locationText = "";
    public static String locationUnitNum = "";
    public static String locationRoomNum = "";
    public static String userHouseId = "";
    public static String wgPhone = "";
    public static String usrJfs = "";
    public static String usrJf = "";
    /**
     * balance is a boxed Double that starts as null, so unboxing it before it is assigned throws
     * NullPointerException.
     */
    public static Double balance;
    public static String yeMoney = "";
    public static String Thtime = "";
    public static boolean logingW = false;

    // flags between screens
    public static int fish = -1;
    /**
     * All of these int flags start at -1, and the booleans below start false.
     */
    public static int WYFZF = -1;
    public static int WYFYJZF = -1;
    public static int HuanCunWY = -1;
    public static int doorPage = -1;
    public static int doorPageGD = -1;
    public static int doorPages = -1;
    public static int doormys = -1;
    public static int Sytj1 = -1;
    public static int Sytj2 = -1;
    public static int YJfh = -1;
    public static int imag_dmt = -1;
    public static int SQJr = -1;
    public static int XSmoney = -1;
    public static int JZmoney = -1;
    public static int chel = -1;
    public static int LogingsXM = -1;
    public static int CXDL = -1;
    public static int JIETING = -1;
    public static boolean police = false;
    public static boolean Bleline = false;
    /**
     * FKSQTS holds its -1 as a string, unlike the int flags above.
     */
    public static String FKSQTS = "-1";
    public static String ly_isOk = "";

    // values handed between screens
    public static String WYFId = "";
    public static String WYFYJId = "";
    public static String CommodityId = "";
    public static String Cscontent = "";
    public static String Sptypebean = "";
    public static String QTZYDgs = "";
    public static String parkId = "";
    public static String parkphone = "";
    public static String orderNum = "";
    public static String Money = "";
    public static String notifyUrl = "";
    public static String webUrl = "";
    public static String webTitle = "";
    public static String selectBut = "";
    public static String tempImage = "";
    /**
     * Utils.showSelectDialog replaces this list before it starts SelectDialogs.
     */
    public static List<String> items = new ArrayList<>();
    /**
     * Carsx and every other bean or list declared without an initializer starts as null. The lists
     * given new ArrayList start empty. Code that reads wellBeans, recordBeans, typeBeens,
     * xstypeBeens or tradebeans must allow for null.
     */
    public static CarsBean.DataBean Carsx;
    public static QTQBModle.DataBean QTQBgs = new QTQBModle.DataBean();
    public static List<QTJiaDModle.DataBean> QTJiaDMsgs = new ArrayList<>();
    public static List<QTQBModle.DataBean> QTQBMDMsgs = new ArrayList<>();
    public static BorrowBean.DataBean borrowInfoBean;
    public static ComRecordBean.DataBean comRecordinfoBean;
    public static RepairBean.DataBean repairInfoBean;
    public static WellBean.DataBean wellBean;
    public static List<WellBean.DataBean> wellBeans;
    public static List<ComRecordBean.DataBean> recordBeans;
    public static List<RepairTypeBean.DataBean> typeBeens;
    public static List<YyOkBaen.DataBean> xstypeBeens;
    public static List<BeanYJF.DataBean> yjfBeens = new ArrayList<>();
    public static List<BiilBeaan.DataBean> wyjfBeans = new ArrayList<>();
    public static List<TradeBean.DataBean.TradingsBean> tradebeans;
    public static TradeBean.DataBean.TradingsBean tradingsBean;
    public static BaseJYJL.DataBean.TradingsBean tradingsJLBean;
    public static List<VisitorListBean.DataBean> fkMsgs = new ArrayList<>();
    public static List<BeanFksq.DataBean> fksqMsgs = new ArrayList<>();
    public static List<BeanJFjl.DataBean> jfBeanMsgs = new ArrayList<>();
    public static List<lltxBean.DataBean.OwnersBean> propLlt = new ArrayList<>();
    public static List<ServiceUrlBean.DataBean.LifeTypesBean> serviceBeans = new ArrayList<>();
    /**
     * Starts empty and holds the SDK's device objects.
     */
    public static List<GizWifiDevice> deviceslist = new ArrayList<>();
}
