/*
 * Shows one product category's items in a list. The arguments say which category: a "typename" of
 * "default" leaves the list empty. Otherwise the serialized DishInfoListBean under "data" supplies
 * the products, which are copied into productInfoList and handed to a ProGoodstypeadapter. The
 * list view is injected in onCreateView, so it is ready before onActivityCreated fills it.
 */
package com.dalritor.whwyt.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.dalritor.app.R;
import com.dalritor.whwyt.adapter.ProGoodstypeadapter;
import com.dalritor.whwyt.bean.DishInfoListBean;
import com.dalritor.whwyt.utils.Type;

import java.util.ArrayList;
import java.util.List;

public class Fragment_pro_type extends Fragment{
	@ViewInject(R.id.lv_show_goods_info)
	private ListView mListview;
	private DishInfoListBean dishInfoListBean;
	String tmpFlag="";
	List<DishInfoListBean.ProductInfo> productInfoList = new ArrayList<DishInfoListBean.ProductInfo>();
	private ArrayList<Type> list;
	
	public Fragment_pro_type() {
		
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view=inflater.inflate(R.layout.fragment_pro_listview_type, null);
		ViewUtils.inject(this, view);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		// A missing "typename" does not equal "default" and so takes the product branch.
		tmpFlag=getArguments().getString("typename");
		if("default".equals(tmpFlag)){
			super.onActivityCreated(savedInstanceState);
		}else{
			dishInfoListBean = (DishInfoListBean) getArguments().getSerializable("data");
			if(dishInfoListBean!=null){
				// Cleared first so that running again, for example after the view is recreated,
				// does not duplicate products.
				productInfoList.clear();
				for (int k=0; k <dishInfoListBean.product.size(); k++) {
					productInfoList.add(dishInfoListBean.product.get(k));
				}
				ProGoodstypeadapter adapter = new ProGoodstypeadapter(getActivity());
				// The adapter is attached before setData hands it the copied list.
				mListview.setAdapter(adapter);
				adapter.setData(productInfoList);
			}
			super.onActivityCreated(savedInstanceState);
		}
	}
	
	
}
