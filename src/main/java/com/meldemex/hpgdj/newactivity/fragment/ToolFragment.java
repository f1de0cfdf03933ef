/*
 * Shows a two-column grid of tool names and opens the matching tool screen when one is tapped.
 * onCreateView inflates the layout and finds the RecyclerView, then initData builds the name list
 * and attaches a ToolAdapter, and only then does setListener register the click handler on that
 * adapter. The click handler picks the screen by list position, so the switch cases depend on the
 * order of the names added in initData.
 */
package com.meldemex.hpgdj.newactivity.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.meldemex.hpgdj.R;
import com.meldemex.hpgdj.newactivity.ClockActivity;
import com.meldemex.hpgdj.newactivity.activity.Base64CodeActivity;
import com.meldemex.hpgdj.newactivity.activity.BulletChatActivity;
import com.meldemex.hpgdj.newactivity.activity.CompassActivity;
import com.meldemex.hpgdj.newactivity.activity.CropActivity;
import com.meldemex.hpgdj.newactivity.activity.HashMDActivity;
import com.meldemex.hpgdj.newactivity.activity.LuckDrawActivity;
import com.meldemex.hpgdj.newactivity.activity.QRcodeActivity;
import com.meldemex.hpgdj.newactivity.activity.RandomNumberActivity;
import com.meldemex.hpgdj.newactivity.adapter.ToolAdapter;

import java.util.ArrayList;

/**
 * 实用小工具
 */

public class ToolFragment extends Fragment {

    private RecyclerView rv_toollist;
    /**
     * Stays null until initData creates it, so setListener must run after initData or it would
     * dereference null.
     */
    private ToolAdapter adapter = null;
    /**
     * Labels in display order; an item's index here is the position value the click listener
     * receives.
     */
    private ArrayList<String> toolList;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.tool_fragment, container,false);
        rv_toollist =view.findViewById(R.id.rv_toollist);
        // Order matters: initData assigns the adapter that setListener registers on.
        initData();
        setListener();
        return view;
    }

    private void setListener() {
        // Each case starts a new Activity from the host activity. Inserting or reordering names in
        // initData without changing these cases would open the wrong screen.
        adapter.setOnItemClickListener(new ToolAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Position 0 is the first name added in initData ("时间屏幕"), so it opens
                // ClockActivity, and position 8 ("九宫格切图") opens CropActivity.
                switch (position) {
                    //时间屏幕
                    case 0:
                        getActivity().startActivity(new Intent(getActivity(),ClockActivity.class));
                        break;
                    //随机数生成
                    case 1:
                        getActivity().startActivity(new Intent(getActivity(),RandomNumberActivity.class));
                        break;
                    //抽签
                    case 2:
                        getActivity().startActivity(new Intent(getActivity(),LuckDrawActivity.class));
                        break;
                    //指南针
                    case 3:
                        getActivity().startActivity(new Intent(getActivity(),CompassActivity.class));
                        break;
                    //二维码生成
                    case 4:
                        getActivity().startActivity(new Intent(getActivity(),QRcodeActivity.class));
                        break;
                    case 5:
                        //MD5哈希
                        getActivity().startActivity(new Intent(getActivity(),HashMDActivity.class));
                        break;
                    case 6:
                        //Base64编码
                        getActivity().startActivity(new Intent(getActivity(),Base64CodeActivity.class));
                        break;
                    case 7:
                        //手持弹幕
                        getActivity().startActivity(new Intent(getActivity(),BulletChatActivity.class));
                        break;
                    case 8:
                        //九宫格切图
                        getActivity().startActivity(new Intent(getActivity(),CropActivity.class));
                        break;
                }
            }
        });
    }

    /**
     * Rebuilt on every onCreateView, so a recreated view gets a fresh list and a fresh adapter.
     */
    private void initData() {
        toolList=new ArrayList<>();
        toolList.add("时间屏幕");toolList.add("随机数生成");toolList.add("抽签");toolList.add("指南针");toolList.add("二维码生成");
        toolList.add("MD5 哈希");toolList.add("Base64 编码");
        toolList.add("手持弹幕");toolList.add("九宫格切图");
        toolList.add("设备信息");
        // Span count 2 fills rows left to right, so items 0 and 1 share the first row, 2 and 3 the
        // second, and so on.
        GridLayoutManager manager=new GridLayoutManager(getActivity(),2);
        rv_toollist.setLayoutManager(manager);
        adapter = new ToolAdapter(toolList, getActivity());
        rv_toollist.setAdapter(adapter);
    }
}
