/*
 * Builds request parameters for a shopping-mall backend and passes each set, with a URL made of
 * Constants.BASE_URL plus an endpoint constant, to one TaskUtil that reports to the
 * RequestCallbackListener given to the constructor. Most methods create a fresh map, fill its keys
 * and make a single doRequest call, or a doImgRequest call for a list of files; each passes its
 * int argument unchanged as the last parameter. The shared state is the global Constants.user.
 * Many methods read its id with no null check, so a user must be set before they are called. A few
 * instead send an empty userId when no user is set.
 */
package cn.com.pellezo.shoppingmall.util.http;

import cn.com.imageselect.util.http.RequestCallbackListener;
import cn.com.imageselect.util.http.TaskUtil;
import cn.com.pellezo.shoppingmall.util.Constants;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HttpModel {
    /**
     * Created once in the constructor; every request from this instance goes through it, so all
     * replies reach the same listener.
     */
    private TaskUtil mUtils;

    public HttpModel(RequestCallbackListener rcl){
        mUtils = new TaskUtil(rcl);
    }



    /**
     * Sends an empty parameter map, so only the endpoint selects what comes back.
     */
    public void getHome( int i){
        Map<String, String> map = new HashMap<String, String>();
        mUtils.doRequest( Constants.BASE_URL + Constants.HOME, map, null, i);
    }

    public void getGoodsDetails(String goodsId, int i){
        Map<String, String> map = new HashMap<String, String>();
        map.put("productId",goodsId);
        // With no user set, the userId key is still sent, as an empty string, rather than left
        // out.
        if (Constants.user == null){
            map.put("userId","");
        }else {
            map.put("userId",Constants.user.getId());
        }
        mUtils.doRequest( Constants.BASE_URL + Constants.GOODSDETAILS, map, null, i);
    }

    public void getSMS( String phone, int i){
        Map<String, String> map = new HashMap<String, String>();
        map.put("userPhone",phone);
        mUtils.doRequest( Constants.BASE_URL + Constants.SMS, map, null, i);
    }
    /**
     * Neither the phone nor the code is checked here; the values are sent as given under userPhone
     * and smsCode.
     */
    public void register( String phone,String code,int i){
        Map<String, String> map = new HashMap<String, String>();
        map.put("userPhone",phone);
        map.put("smsCode",code);

        mUtils.doRequest( Constants.BASE_URL + Constants.REGISTER, map, null, i);
    }

    /**
     * Single-file upload. With a null path the file map stays null, so only imgsType is sent.
     * Otherwise the file goes under key "files". Whether the file exists is not checked.
     */
    public void imgFile(String fileUrl, int i){
        Map<String, String> map = new HashMap<String, String>();
        map.put("imgsType","files");
        Map<String, File> file = null;
        if (fileUrl != null){
            file = new HashMap<String, File>();
            file.put("files",new File(fileUrl));
        }
        mUtils.doRequest( Constants.BASE_URL + Constants.IMGFILE, map, file, i);
    }

    /**
     * Multi-file variant. It goes through doImgRequest, which takes a map of file lists. A null
     * list passes a null map, as in the single-file version.
     */
    public void imgFile(List<File> list, int i){
        Map<String, String> map = new HashMap<String, String>();
        map.put("imgsType","files");
        Map<String, List<File>> file = null;
        if (list != null){
            file = new HashMap<String, List<File>>();
            file.put("files",list);
        }
        mUtils.doImgRequest( Constants.BASE_URL + Constants.IMGFILE, map, file, i);
    }

    /**
     * Only the name and header URL come from the caller. Phone, verification flag, push flag and
     * id are copied from Constants.user, so a missing user causes a NullPointerException.
     */
    public void userInformation(String Nickname,String headUrl,int i){
        Map<String, String> map = new HashMap<String, String>();
        map.put("userName",Nickname);
        map.put("userPhone",Constants.user.getUserPhone());
        map.put("headerUrl",headUrl);
        map.put("isVerified",Constants.user.getIsVerified());
        map.put("isPush",Constants.user.getIsPush());
        map.put("id",Constants.user.getId());
        mUtils.doRequest( Constants.BASE_URL + Constants.USERINFORMATION, map, null, i);
    }


    /**
     * Always asks for page "1" with page size "10"; there is no parameter for later pages.
     */
    public void getProduct(int i){
        Map<String, String> map = new HashMap<String, String>();
        if (Constants.user == null){
            map.put("userId","");
        }else {
            map.put("userId",Constants.user.getId());
        }
        map.put("currentPage","1");
        map.put("pageSize","10");
        mUtils.doRequest( Constants.BASE_URL + Constants.PRODUCT, map, null, i);
    }

    /**
     * Builds the same request to the PRODUCT endpoint as getProduct(int), but adds merchantId and
     * uses a page size of six instead of ten.
     */
    public void getMerchantProduct(String MerchantId,int i){
        Map<String, String> map = new HashMap<String, String>();
        if (Constants.user == null){
            map.put("userId","");
        }else {
            map.put("userId",Constants.user.getId());
        }
        map.put("merchantId",MerchantId);
        map.put("currentPage","1");
        map.put("pageSize","6");

        mUtils.doRequest( Constants.BASE_URL + Constants.PRODUCT, map, null, i);
    }
    /**
     * Sends exactly the same map to the same URL as getMerchantProduct, so either method gives the
     * same request.
     */
    public void getProduct(String MerchantId,int i){
        Map<String, String> map = new HashMap<String, String>();
        if (Constants.user == null){
            map.put("userId","");
        }else {
            map.put("userId",Constants.user.getId());
        }
        map.put("merchantId",MerchantId);
        map.put("currentPage","1");
        map.put("pageSize","6");

        mUtils.doRequest( Constants.BASE_URL + Constants.PRODUCT, map, null, i);
    }

    /**
     * When isCollection is true the product is already collected, so the same userId and productId go to
     * the delete endpoint instead; false adds it. Constants.user must be set before calling.
     */
    public void addCollection(boolean isCollection,String goodsId,int id) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("userId", Constants.user.getId());
        map.put("productId", goodsId);
        if (isCollection){
            mUtils.doRequest(Constants.BASE_URL + Constants.DELETECOLLECTION, map, null, id);
        }else {
            mUtils.doRequest(Constants.BASE_URL + Constants.COLLECTION, map, null, id);
        }
    }

    /**
     * Writes userId into the map the caller passed, so the caller's map is changed and must be
     * mutable. An immutable map would throw UnsupportedOperationException here.
     */
    public void addShoppingcar(Map<String, String> map,int id) {
        map.put("userId", Constants.user.getId());
        mUtils.doRequest(Constants.BASE_URL + Constants.SHOPPINGCAR, map, null, id);
    }

    /**
     * Paging values go through as strings. The request goes to SHOPINGCARD, a different constant
     * from SHOPPINGCAR, which addShoppingcar uses.
     */
    public void getShoppingCar(String currentPage,String pageSize,int id) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("userId", Constants.user.getId());
        map.put("currentPage", currentPage);
        map.put("pageSize", pageSize);
        mUtils.doRequest(Constants.BASE_URL + Constants.SHOPINGCARD, map, null, id);
    }


    public void getAllTypeList(int i){
        Map<String, String> map = new HashMap<String, String>();
        mUtils.doRequest( Constants.BASE_URL + Constants.ALLTYPELIST, map, null, i);
    }

    /**
     * Needs a set user; the list is requested by that user's id only.
     */
    public void getAddress(int id){
        Map<String, String> map = new HashMap<String, String>();
        map.put("userId", Constants.user.getId());
        mUtils.doRequest( Constants.BASE_URL + Constants.GETADDRESSLIST, map, null, id);
    }

    /**
     * isDefault is sent under the key isMain. The id key is added only when addressId is non-null,
     * so the same endpoint gets requests both with and without an id.
     */
    public void setAddress(String addressId,String address,String isDefault,int id){
        Map<String, String> map = new HashMap<String, String>();
        map.put("userId", Constants.user.getId());
        map.put("isMain", isDefault);
        map.put("address", address);
        if (addressId != null) {
            map.put("id", addressId);
        }
        mUtils.doRequest( Constants.BASE_URL + Constants.ADDUSERADDRESS, map, null, id);
    }

    public void deleteAddress(String addressId,int id){
        Map<String, String> map = new HashMap<String, String>();
        map.put("addressId", addressId);
        mUtils.doRequest( Constants.BASE_URL + Constants.DELETEUSERADDRESS, map, null, id);
    }

    /**
     * colorid is sent as productSpecification and shoppingCardId as id. All values are strings and
     * none is checked here.
     */
    public void updataCart(String goodsId,String colorid,String price,String buySum,String shoppingCardId,int id){
        Map<String, String> map = new HashMap<String, String>();
        map.put("userId",Constants.user.getId());
        map.put("productId", goodsId);
        map.put("productSpecification", colorid);
        map.put("price", price);
        map.put("buySum", buySum);
        map.put("id", shoppingCardId);
        mUtils.doRequest( Constants.BASE_URL + Constants.UPDATACART, map, null, id);
    }

    /**
     * sids goes as one string under shoppingCardIds. Joining several ids into that string is up to
     * the caller.
     */
    public void deleteCart(String sids,int id){
        Map<String, String> map = new HashMap<String, String>();
        map.put("shoppingCardIds", sids);
        mUtils.doRequest( Constants.BASE_URL + Constants.DELETECART, map, null, id);
    }
    /**
     * As in addShoppingcar, userId is added to the caller's own map, which must be mutable.
     */
    public void addUserOrder(Map<String, String> map,int id){
        map.put("userId",Constants.user.getId());
        mUtils.doRequest( Constants.BASE_URL + Constants.ADDUSERORDER, map, null, id);
    }



    /**
     * The type is fixed at "5", the same value setComment sends, so this list and the posts it
     * creates use the same type.
     */
    public void getCircleList(String currentPage,String pageSize,int id){
        Map<String, String> map = new HashMap<String, String>();
        map.put("currentPage",currentPage);
        map.put("pageSize",pageSize);
        map.put("type","5");
        mUtils.doRequest( Constants.BASE_URL + Constants.CICLELIST, map, null, id);
    }

    /**
     * The title is always "1". logoUrl is sent only when it is non-null, so posts without an image
     * omit the key.
     */
    public void setComment(String content,String logoUrl,int id){
        Map<String, String> map = new HashMap<String, String>();
        map.put("title","1");
        map.put("userId",Constants.user.getId());
        map.put("content",content);
        map.put("type","5");
        if (logoUrl != null){
            map.put("logoUrl",logoUrl);
        }
        mUtils.doRequest( Constants.BASE_URL + Constants.COMMENT, map, null, id);
    }

    /**
     * The String id is sent as informationId. Here the int passed to TaskUtil is named code.
     */
    public void getCommentList(String id,String currentPage,String pageSize,int code){
        Map<String, String> map = new HashMap<String, String>();
        map.put("informationId",id);
        map.put("currentPage",currentPage);
        map.put("pageSize",pageSize);
        mUtils.doRequest( Constants.BASE_URL + Constants.COMMENTLIST, map, null, code);
    }

    /**
     * Sends the informationId, the content and the current user's id; a user must be set.
     */
    public void setCollection(String informationId,String content,int code){
        Map<String, String> map = new HashMap<String, String>();
        map.put("informationId",informationId);
        map.put("content",content);
        map.put("userId",Constants.user.getId());
        mUtils.doRequest( Constants.BASE_URL + Constants.SETCOLLECTION, map, null, code);
    }


    /**
     * The page size is fixed at ten; only the page number and merchant come from the caller.
     */
    public void getAllMerchantProduct(String merchantId,String currentPage,int code){
        Map<String, String> map = new HashMap<String, String>();
        map.put("merchantId",merchantId);
        map.put("currentPage",currentPage);
        map.put("pageSize","10");
        mUtils.doRequest( Constants.BASE_URL + Constants.ALLMERCHANTPRODUCT, map, null, code);
    }

    /**
     * status is always "1"; type is passed through unchanged.
     */
    public void getMerchantinformation(String merchantId,String type,int code){
        Map<String, String> map = new HashMap<String, String>();
        map.put("merchantId",merchantId);
        map.put("type",type);
        map.put("status","1");
        mUtils.doRequest( Constants.BASE_URL + Constants.GETMERCHANTINFORMATION, map, null, code);
    }

    /**
     * A null typeId leaves out productTypeId entirely, so the request carries only paging values.
     */
    public void getProductbytypeid(String typeId,String currentPage,int code){
        Map<String, String> map = new HashMap<String, String>();
        if (typeId != null){
            map.put("productTypeId",typeId);
        }
        map.put("currentPage",currentPage);
        map.put("pageSize","10");
        mUtils.doRequest( Constants.BASE_URL + Constants.GETPRODUCTBYTYPEID, map, null, code);
    }

    /**
     * Shares the GETMOREPRODUCT endpoint with getMoreproduct. This method sends topTypeId and
     * never searchName, and the other does the reverse.
     */
    public void getTopMoreproduct(String currentPage,String typeId,int code){
        Map<String, String> map = new HashMap<String, String>();
        map.put("topTypeId",typeId);
        map.put("currentPage",currentPage);
        map.put("pageSize","10");
        map.put("status","1");
        mUtils.doRequest( Constants.BASE_URL + Constants.GETMOREPRODUCT, map, null, code);
    }

    /**
     * A search by name on the same endpoint as getTopMoreproduct. The fixed page size and status
     * "1" match that method.
     */
    public void getMoreproduct(String currentPage,String searchName,int code){
        Map<String, String> map = new HashMap<String, String>();
        map.put("searchName", searchName);
        map.put("currentPage",currentPage);
        map.put("pageSize","10");
        map.put("status","1");
        mUtils.doRequest( Constants.BASE_URL + Constants.GETMOREPRODUCT, map, null, code);
    }

    /**
     * Needs a set user; it pages through items by the current user's id, ten per page.
     */
    public void getInformationListbyuserid(String currentPage,int code){
        Map<String, String> map = new HashMap<String, String>();
        map.put("userId", Constants.user.getId());
        map.put("currentPage",currentPage);
        map.put("pageSize","10");
        mUtils.doRequest( Constants.BASE_URL + Constants.GETINFORMATIONLISTBYUSERID, map, null, code);
    }

    /**
     * Same shape as getInformationListbyuserid, but aimed at the product collection list endpoint.
     */
    public void getProductCollectionList(String currentPage,int code){
        Map<String, String> map = new HashMap<String, String>();
        map.put("userId", Constants.user.getId());
        map.put("currentPage",currentPage);
        map.put("pageSize","10");
        mUtils.doRequest( Constants.BASE_URL + Constants.GETPRODUCTCOLLECTIONLIST, map, null, code);
    }

    /**
     * The status argument is sent under the key "type", not "status".
     */
    public void getUserOrders(String status,String currentPage,int code){
        Map<String, String> map = new HashMap<String, String>();
        map.put("type", status);
        map.put("userId", Constants.user.getId());
        map.put("currentPage",currentPage);
        map.put("pageSize","10");
        mUtils.doRequest( Constants.BASE_URL + Constants.GETUSERORDERS, map, null, code);
    }

}
