/*
 * Shows products grouped by class. Each row is one ProductInfo, with its decoded class name above
 * a GridView of its dishes, and a new Pro_type_adapter fills that grid on every bind. Tapping a
 * grid cell opens LifeGoodsDetailActivity with that dish as the data extra. setData replaces the
 * whole list and redraws.
 */
package com.dalritor.whwyt.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.dalritor.app.R;
import com.dalritor.whwyt.activity.LifeGoodsDetailActivity;
import com.dalritor.whwyt.bean.DishInfoListBean;
import com.dalritor.whwyt.utils.CommUtils;

import java.util.ArrayList;
import java.util.List;

public class ProGoodstypeadapter extends BaseAdapter{  
	private Context context;
	private LayoutInflater mInflater;
    /**
     * Starts empty so getCount is zero before setData. If setData is later given null, getCount
     * also reads that as zero.
     */
    List<DishInfoListBean.ProductInfo> productInfoList = new ArrayList<DishInfoListBean.ProductInfo>();
  
    public ProGoodstypeadapter(Context context) {
        mInflater = LayoutInflater.from(context);  
        this.context = context;
    }
    public void setData(List<DishInfoListBean.ProductInfo> productInfoList){
    	this.productInfoList = productInfoList;
    	this.notifyDataSetChanged();
    }
    
    public int getCount() {  
    	return (productInfoList != null && productInfoList.size()>0) ?  productInfoList.size() : 0;
    }  
  
    public Object getItem(int position) {  
    	// Returns the whole class group, so position 0 gives the first class with all its dishes.
    	return productInfoList.get(position);
    }  
  
    public long getItemId(int position) {  
        return 0;  
    }  
  
    public View getView(int position, View convertView, ViewGroup parent) {  
    	MyView view; 
    	if(convertView==null){
    		view = new MyView();
    		// Inflated without a parent, so layout_ attributes on the row layout's root are not
    		// applied.
    		convertView = mInflater.inflate(R.layout.fragment_pro_type,null);
    		view.goodsName =((TextView)convertView.findViewById(R.id.toptype));
    		view.GoodsList =((GridView)convertView.findViewById(R.id.gridview_goodslist));
    		convertView.setTag(view);
    	}else{
    		view=(MyView)convertView.getTag();
    	}
    	final DishInfoListBean.ProductInfo productInfo = productInfoList.get(position);
    	view.goodsName.setText(CommUtils.decode(productInfo.class_name));
    	
    	// A new inner adapter and listener are made on every bind because a recycled row may now
    	// show a different class. Because productInfo is final, the listener reads the dish list
    	// of the row being bound.
    	Pro_type_adapter adapter = new Pro_type_adapter(context, productInfo.dishInfoList); 
    	view.GoodsList.setAdapter(adapter);
    	view.GoodsList.setOnItemClickListener(new AdapterView.OnItemClickListener() {  
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {  
                Intent intent = new Intent(context, LifeGoodsDetailActivity.class);
                // arg2 is the tapped cell's position in the grid, used as the index into this
                // row's dishInfoList.
                intent.putExtra("data", productInfo.dishInfoList.get(arg2));
                context.startActivity(intent);
            }  
        });
        
        return convertView; 
    }  
    private class MyView {  
    	private TextView goodsName;
    	private GridView GoodsList;
    }  
  
}
