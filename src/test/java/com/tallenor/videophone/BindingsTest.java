/*
 * Inflates each of the three data-binding layouts through DataBindingUtil under Robolectric. It
 * checks that the generated bindings expose their views, apply the vm and can be found again from
 * their roots.
 */
package com.tallenor.videophone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import androidx.databinding.DataBindingUtil;

import com.tallenor.videophone.databinding.ActivityMainBinding;
import com.tallenor.videophone.databinding.FragmentMainBinding;
import com.tallenor.videophone.databinding.ItemConnBinding;
import com.tallenor.videophone.main.viewModel.ConnViewModel;
import com.tallenor.videophone.main.viewModel.MainViewModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BindingsTest {
    @Test
    public void threeLayoutsInflateAndBindThroughDataBindingUtil() {
        Context context = RuntimeEnvironment.getApplication();
        LayoutInflater inflater = LayoutInflater.from(context);

        ActivityMainBinding main = DataBindingUtil.inflate(inflater, R.layout.activity_main, null, false);
        assertEquals(R.id.activity_main_webview, main.activityMainWebview.getId());
        // The view with id relative is the root of activity_main.
        assertEquals(main.getRoot(), main.relative);
        assertNotNull(main.mainFragmentContainer);

        // A parent is passed for layout params but not attached (false).
        FragmentMainBinding panel = DataBindingUtil.inflate(inflater, R.layout.fragment_main, new FrameLayout(context), false);
        panel.setVm(new MainViewModel());
        // executePendingBindings applies the vm at once, so the port text is filled before it is
        // compared with webServerPort.
        panel.executePendingBindings();
        assertEquals(String.valueOf(MainViewModel.webServerPort.get()), panel.tvLocalPort.getText().toString());
        assertEquals(R.id.recycler_view_conn, panel.recyclerViewConn.getId());

        ItemConnBinding item = DataBindingUtil.inflate(inflater, R.layout.item_conn, null, false);
        ConnViewModel vm = new ConnViewModel();
        // setVariable returns true only for BR.vm, and the vm it stores is read back through
        // getVm.
        assertTrue(item.setVariable(BR.vm, vm));
        assertEquals(vm, item.getVm());
        // getBinding finds the binding from the root because the constructor tagged the root with
        // it.
        assertEquals(item, DataBindingUtil.getBinding(item.getRoot()));
    }
}
