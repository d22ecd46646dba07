/*
 * Shows the user's saved addresses in a swipe list, where a row can be deleted or made the
 * default. Data moves through three server calls that all report to HttpBack.onSuccess by request
 * code: 18 loads the list, 19 deletes the row in deletePosition and 20 sets the address in
 * updateId as default. userAdderssList and the isSelected index-to-default map are shared by those
 * callbacks. After each change the map is rebuilt from each row's is_default and the list is
 * pushed to the adapter. Addresses added in AddAddressActivity are inserted at the top locally
 * without reloading.
 */
package com.dalritor.whwyt.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.dalritor.whwyt.R;
import com.dalritor.whwyt.adapter.ShoppingAddrAdapter;
import com.dalritor.whwyt.application.CustomApplication;
import com.dalritor.whwyt.bean.UserAddressListBean;
import com.dalritor.whwyt.net.CopyOfNetworkHelper;
import com.dalritor.whwyt.utils.CommUtils;
import com.dalritor.whwyt.utils.DensityUtil;
import com.dalritor.whwyt.utils.GsonUtils;
import com.dalritor.whwyt.utils.JsonHelper;
import com.dalritor.whwyt.view.swipe.SwipeMenu;
import com.dalritor.whwyt.view.swipe.SwipeMenuCreator;
import com.dalritor.whwyt.view.swipe.SwipeMenuItem;
import com.dalritor.whwyt.view.swipe.SwipeMenuListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class AddrManageActivity extends BaseActivity {

    /**
     * Bound by ViewUtils.inject in onCreate and null until then.
     */
    @ViewInject(R.id.lv_addr_list)
    private SwipeMenuListView mLvShowAddrList;

    private ShoppingAddrAdapter addrAdapter;
    private   UserAddressListBean   userAddressListBean;
    /**
     * Rows in display order; positions from the click and swipe callbacks, deletePosition and the
     * isSelected keys all index this list.
     */
    private List<UserAddressListBean.UserAdderssList> userAdderssList;
    /**
     * Row index to whether that address is default, rebuilt from is_default after each list
     * change.
     */
    public HashMap<Integer, Boolean> isSelected;
    /**
     * Row chosen by the latest swipe delete; removed from the list only when request 19 succeeds,
     * and a second swipe before then replaces it.
     */
    int deletePosition = 0;
    /**
     * Id of the last address sent as default, read when request 20 succeeds.
     */
    String updateId;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_addr_manage, true, true, 1);
        ViewUtils.inject(this);
        setTitle("地址管理", R.drawable.add);
        setRightButtonParams();
        initSwipList();

        addrAdapter = new ShoppingAddrAdapter(mContext,3);
        mLvShowAddrList.setAdapter(addrAdapter);

        mLvShowAddrList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Tapping the current default only refreshes. Tapping another row shows a
                // confirmation; the flags change only when request 20 succeeds.
                if(isSelected.get(position)){
                    addrAdapter.notifyDataSetChanged();
                }else{
                    showDialogs(position);
                }

            }
        });

        // Initial load: userAdderssList and isSelected stay null until request 18 succeeds.
        httpGetAddrList();
    }

  public void   showDialogs(final  int position1){
      showDialog("提示", "确认要设置为默认地址？", "确认", "取消", new View.OnClickListener() {
          @Override
          public void onClick(View v) {
               updateAddrHttp(position1);
          }
      }, null);
  }

    @Override
    protected void setRightButtonParams() {
        final ViewGroup.LayoutParams params = rightButton.getLayoutParams();
        if (titleBar == null) {
            throw new RuntimeException("BaseActivity titleBar is not be null !");
        }
        titleBar.measure(0, 0);
        int actiontTitleHeight = titleBar.getMeasuredHeight();
        // Makes the right button a square of height minus height/1.8; for a 90 px title bar that
        // is (int)(90 - 50.0) = 40 px.
        params.width = (int) (actiontTitleHeight - actiontTitleHeight / 1.8);
        params.height = (int) (actiontTitleHeight - actiontTitleHeight / 1.8);
        rightButton.setLayoutParams(params);
    }

    public void initSwipList() {
        SwipeMenuCreator creator = new SwipeMenuCreator() {
            @Override
            public void create(SwipeMenu menu) {
                SwipeMenuItem deleteItem = new SwipeMenuItem(mContext);
                // The only swipe item, so it always arrives in onMenuItemClick as index 0.
                deleteItem.setBackground(new ColorDrawable(Color.rgb(0xF9, 0x3F, 0x25)));
                deleteItem.setWidth(DensityUtil.dip2px(mContext,90));
                deleteItem.setIcon(R.drawable.ic_delete);
                menu.addMenuItem(deleteItem);
            }
        };

        mLvShowAddrList.setMenuCreator(creator);
        mLvShowAddrList.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public void onMenuItemClick(int position, SwipeMenu menu, int index) {
                switch (index) {
                    case 0:// Delete
                        deleteAddrHttp(position);
                        break;
                }
            }
        });

        mLvShowAddrList.setOnSwipeListener(new SwipeMenuListView.OnSwipeListener() {
            @Override
            public void onSwipeStart(int position) {

            }

            @Override
            public void onSwipeEnd(int position) {

            }
        });
    }

    private void httpGetAddrList()
    {
        final JSONObject joParams = new JSONObject();
        JsonHelper.put(joParams,"userid",CustomApplication.getUserinfo().user_id);
        JsonHelper.put(joParams,"uuid",CustomApplication.getDeviceId_2());
        JsonHelper.put(joParams,"operate_type","default");      //operate_type  string  类型
        JsonHelper.put(joParams,"start_time","");
        JsonHelper.put(joParams,"end_time","");
        // Request code 18 routes the reply to the list-loading case in HttpBack.
        CustomApplication.HttpClient.networkHelper("userAddressList", joParams, 18, true, new AddrManageActivity.HttpBack(), mContext);
    }

    private void deleteAddrHttp(int position){
        deletePosition=position;
        final JSONObject joParams = new JSONObject();
        JsonHelper.put(joParams,"userid",CustomApplication.getUserinfo().user_id);
        JsonHelper.put(joParams,"uuid",CustomApplication.getDeviceId_2());
        JsonHelper.put(joParams,"id",userAdderssList.get(position).id );
        CustomApplication.HttpClient.networkHelper("deleteUserAddress", joParams, 19, true, new AddrManageActivity.HttpBack(), mContext);

    }

    private void updateAddrHttp(int position)
    {
        final JSONObject joParams = new JSONObject();
        JsonHelper.put(joParams,"userid",CustomApplication.getUserinfo().user_id);
        JsonHelper.put(joParams,"uuid",CustomApplication.getDeviceId_2());
        updateId = userAdderssList.get(position).id;
        JsonHelper.put(joParams,"id", userAdderssList.get(position).id);
        // Only the chosen row is sent; the other rows are set to "0" locally when the reply
        // arrives.
        JsonHelper.put(joParams,"is_default","1");

        CustomApplication.HttpClient.networkHelper("updateUserAddress", joParams, 20, true, new AddrManageActivity.HttpBack(), mContext);
    }

    /**
     * Rebuilds isSelected from the current list; rows with is_default "0", "1", "0" give {0:false,
     * 1:true, 2:false}. userAdderssList must be non-null.
     */
    public void reflashItem(){
        if(isSelected != null){
            isSelected=null;
        }
    	isSelected = new HashMap<Integer, Boolean>();
    	for (int i = 0; i < userAdderssList.size(); i++) {
            isSelected.put(i,userAdderssList.get(i).is_default.equals("1")?true : false);
    	}
    	addrAdapter.setData(userAdderssList);
    }

    @Override
    protected void handleTitleBarLeftButtonEvent() {
        super.handleTitleBarLeftButtonEvent();

        finish();
    }

    @Override
    protected void handleTitleBarRightButtonEvent() {
        super.handleTitleBarRightButtonEvent();
        Intent intent = new Intent(this, AddAddressActivity.class);
        startActivityForResult(intent, 1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Code 1 matches the request started from the title bar's right button.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            UserAddressListBean.UserAdderssList  addrInfo = new  UserAddressListBean.UserAdderssList();
            addrInfo.name=data.getExtras().getString("name");
            addrInfo.mobile=data.getExtras().getString("mobile");
            addrInfo.address=data.getExtras().getString("address");
            addrInfo.id=data.getExtras().getString("id");
            // The creation time is set locally to the current time in milliseconds.
            addrInfo.create_time=String.valueOf(System.currentTimeMillis());
            addrInfo.is_default=data.getExtras().getString("is_default");
            if(userAdderssList == null){
                userAdderssList = new ArrayList<UserAddressListBean.UserAdderssList>();
            }
            // Both branches put the new address first; on an empty list add and add(0) give the
            // same result.
            if(userAdderssList.size()==0){
                userAdderssList.add(addrInfo);
            }else{
                userAdderssList.add(0,addrInfo);
            }
            reflashItem();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }


    class HttpBack implements CopyOfNetworkHelper.HttpCallback{

        @Override
        public void onSucessData(int paramInt) {

        }

        @Override
        public void onSuccess(JSONObject response, int requestCode) {
            switch (requestCode){
                case 18:
                    // Replaces the whole list with the server's, so stale local rows and flags are
                    // dropped.
                    userAddressListBean =GsonUtils.jsonToBean(response.toString(), UserAddressListBean.class);
                    userAdderssList = userAddressListBean.userAdderssList;
                     reflashItem();
                    break;
                case 19:
                    // Removes the swiped row and rebuilds the flags the same way as reflashItem,
                    // so later rows shift up by one index.
                    userAdderssList.remove(deletePosition);
                    if (isSelected != null) {
                        isSelected = null;
                    }
                    isSelected = new HashMap<Integer, Boolean>();
                    for (int i = 0; i < userAdderssList.size(); i++) {
                        isSelected.put(i, userAdderssList.get(i).is_default.equals("1") ? true : false);
                    }
                    addrAdapter.setData(userAdderssList);
                    break;

                case 20:
                    // Marks only the row whose id equals updateId as "1"; with ids A, B, C and
                    // updateId B the flags become "0", "1", "0", and the adapter is told B's id.
                    for (int i = 0; i < userAdderssList.size(); i++) {
                        boolean isNew = updateId != null && updateId.equals(userAdderssList.get(i).id);
                        userAdderssList.get(i).is_default = isNew ? "1" : "0";
                        if (isNew) {
                            addrAdapter.setSelectPostionid(userAdderssList.get(i).id);
                        }
                    }
                    reflashItem();
                    CommUtils.showToast(mContext,"设置成功");
                    break;
            }
        }

        @Override
        public void onFailure(int paramInt) {

        }
    }



}
