/*
 * Keeps the fragment_main views in step with MainViewModel by recording which inputs changed in a
 * bit mask and redrawing only the views that depend on them. Five observables sit in local slots 0
 * to 4. A change in any of them reaches onFieldChange, which ORs that slot's bit into mDirtyFlags
 * and returns true so the base class schedules executeBindings. setVm sets the vm bit, and
 * invalidateAll sets the full-refresh bit. executeBindings takes and clears the mask under the
 * object lock, recomputes each flagged value and writes it to its views, while port edits flow
 * back into MainViewModel.webServerPort.
 */
package com.tallenor.videophone.databinding;

import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;
import androidx.databinding.ObservableInt;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.tallenor.videophone.BR;
import com.tallenor.videophone.R;
import com.tallenor.videophone.main.viewModel.MainViewModel;

public class FragmentMainBindingImpl extends FragmentMainBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Views without binding expressions, located by id; their slots 8 to 10 follow the tagged,
        // bound views in slots 0 to 7.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.space_center, 8);
        sViewsWithIds.put(R.id.instruction2, 9);
        sViewsWithIds.put(R.id.recycler_view_conn, 10);
    }
    /**
     * Bound views kept privately by slot: 0 is the scroll root, 5 the status text, and 6 and 7 the
     * connection lines whose visibility follows the server state.
     */
    @NonNull
    private final androidx.core.widget.NestedScrollView mboundView0;
    @NonNull
    private final android.widget.TextView mboundView5;
    @NonNull
    private final android.widget.TextView mboundView6;
    @NonNull
    private final android.widget.TextView mboundView7;

    // Writes the edited port text back into vm.webServerPort
    private InverseBindingListener tvLocalPortandroidTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // parse keeps the current port when the text is not a valid integer, so "9000" stores
            // 9000 while "90a" leaves the old value. Setting the port fires slot 2, and the rebind
            // writes the same digits back; TextViewBindingAdapter.setText skips unchanged text, so
            // the loop ends there.
            String textString = TextViewBindingAdapter.getTextString(tvLocalPort);
            // Reads the static field rather than going through mVm, so edits apply even before
            // setVm is called.
            ObservableInt vmWebServerPort = MainViewModel.webServerPort;
            if (vmWebServerPort != null) {
                vmWebServerPort.set(parse(textString, vmWebServerPort.get()));
            }
        }
    };

    public FragmentMainBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 11 slots: 0 to 7 come from binding tags, and 8 to 10 come from sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }
    private FragmentMainBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 5 local field slots, one for each observable registered in executeBindings: 0 server
        // running, 1 local IP, 2 port, 3 connection count, 4 recorder running.
        super(bindingComponent, root, 5
            , (android.widget.Button) bindings[4]
            , (android.widget.Button) bindings[3]
            , (android.widget.TextView) bindings[9]
            , (androidx.recyclerview.widget.RecyclerView) bindings[10]
            , (android.widget.Space) bindings[8]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[2]
            );
        // Every bound view's tag is cleared after mapping; setRootTag then stores this binding on
        // the root.
        this.btnRecord.setTag(null);
        this.btnServer.setTag(null);
        this.mboundView0 = (androidx.core.widget.NestedScrollView) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView5 = (android.widget.TextView) bindings[5];
        this.mboundView5.setTag(null);
        this.mboundView6 = (android.widget.TextView) bindings[6];
        this.mboundView6.setTag(null);
        this.mboundView7 = (android.widget.TextView) bindings[7];
        this.mboundView7.setTag(null);
        this.tvLocalIp.setTag(null);
        this.tvLocalPort.setTag(null);
        setRootTag(root);
        // Replaces the all-ones starting mask with just 0x40. Every group mask in executeBindings
        // includes 0x40, so the first pass computes everything and also attaches the port text
        // watcher.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Overwrites rather than ORs, since 0x40 already forces every recomputation.
                mDirtyFlags = 0x40L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True from construction until a pass clears the mask, and true again once any
            // observable change or setVm adds a bit.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only BR.vm is accepted; any other id returns false, so the caller learns this layout has
        // no such variable.
        if (BR.vm == variableId) {
            setVm((com.tallenor.videophone.main.viewModel.MainViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setVm(@Nullable com.tallenor.videophone.main.viewModel.MainViewModel Vm) {
        this.mVm = Vm;
        synchronized(this) {
            // 0x20 appears in the connection-count and recorder masks but not in 0x47, 0x42 or
            // 0x44, because server state, IP and port are read from static fields and do not
            // depend on which vm is set.
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(BR.vm);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot given to updateRegistration. Each handler reacts only to
        // fieldId 0, the whole-value change of its observable, and returns true so the base class
        // requests a rebind.
        switch (localFieldId) {
            case 0 :
                return onChangeVmIsServerRunning((androidx.databinding.ObservableBoolean) object, fieldId);
            case 1 :
                return onChangeVmLocalIpText((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 2 :
                return onChangeVmWebServerPort((androidx.databinding.ObservableInt) object, fieldId);
            case 3 :
                return onChangeVmServerConnCount((androidx.databinding.ObservableInt) object, fieldId);
            case 4 :
                return onChangeVmIsRecorderRunning((androidx.databinding.ObservableBoolean) object, fieldId);
        }
        return false;
    }
    private boolean onChangeVmIsServerRunning(androidx.databinding.ObservableBoolean VmIsServerRunning, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeVmLocalIpText(androidx.databinding.ObservableField<java.lang.String> VmLocalIpText, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeVmWebServerPort(androidx.databinding.ObservableInt VmWebServerPort, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeVmServerConnCount(androidx.databinding.ObservableInt VmServerConnCount, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeVmIsRecorderRunning(androidx.databinding.ObservableBoolean VmIsRecorderRunning, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Reading and clearing the mask in one locked step means a change that arrives during
            // this pass sets a fresh bit for the next pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.tallenor.videophone.main.viewModel.MainViewModel vm = mVm;
        java.lang.String connDevicesText = null;
        Drawable btnRecordDrawable = null;
        java.lang.String btnRecordText = null;
        boolean serverRunning = false;
        Drawable btnServerDrawable = null;
        java.lang.String btnServerText = null;
        int connInfoVisibility = 0;
        java.lang.String localIp = null;
        int port = 0;
        java.lang.String portText = null;
        java.lang.String statusText = null;

        // 0x78 groups the values read from the vm instance, the connection count (0x8) and
        // recorder state (0x10), together with the vm bit and the full refresh.
        if ((dirtyFlags & 0x78L) != 0) {
            if ((dirtyFlags & 0x68L) != 0) {
                ObservableInt vmServerConnCount = null;
                if (vm != null) {
                    // read vm.serverConnCount
                    vmServerConnCount = vm.serverConnCount;
                }
                // updateRegistration moves slot 3's listener onto the current vm's counter, or
                // drops it when vm is null, so a replaced vm's counter no longer triggers rebinds.
                updateRegistration(3, vmServerConnCount);
                // A count of 3 gives "3 " followed by the conn_devices string; with a null vm the
                // count shows as 0.
                connDevicesText = "" + (vmServerConnCount != null ? vmServerConnCount.get() : 0) + " " + mboundView7.getResources().getString(R.string.conn_devices);
            }
            if ((dirtyFlags & 0x70L) != 0) {
                ObservableBoolean vmIsRecorderRunning = null;
                if (vm != null) {
                    // read vm.isRecorderRunning
                    vmIsRecorderRunning = vm.isRecorderRunning;
                }
                updateRegistration(4, vmIsRecorderRunning);
                // A null vm or null flag counts as stopped, so the button offers start_record with
                // the start icon; while recording it shows stop_record with the stop icon.
                boolean recorderStopped = !(vmIsRecorderRunning != null ? vmIsRecorderRunning.get() : false);
                dirtyFlags |= recorderStopped ? (0x100L | 0x40000L) : (0x80L | 0x20000L);
                btnRecordDrawable = recorderStopped ? AppCompatResources.getDrawable(btnRecord.getContext(), R.drawable.ic_start_record) : AppCompatResources.getDrawable(btnRecord.getContext(), R.drawable.ic_stop);
                btnRecordText = btnRecord.getResources().getString(recorderStopped ? R.string.start_record : R.string.stop_record);
            }
        }
        if ((dirtyFlags & 0x47L) != 0) {
            // read vm.isServerRunning
            ObservableBoolean vmIsServerRunning = MainViewModel.isServerRunning;
            updateRegistration(0, vmIsServerRunning);
            if (vmIsServerRunning != null) {
                serverRunning = vmIsServerRunning.get();
            }
            // 0x400 marks the "service started" status text
            dirtyFlags |= serverRunning ? 0x400L : 0x200L;
            if ((dirtyFlags & 0x41L) != 0) {
                dirtyFlags |= serverRunning ? 0x1000L : 0x800L;
                dirtyFlags |= serverRunning ? (0x2000L | 0x8000L) : (0x4000L | 0x10000L);
                // INVISIBLE rather than GONE keeps the space of the two connection lines in the
                // layout while the server is stopped.
                connInfoVisibility = serverRunning ? View.VISIBLE : View.INVISIBLE;
                btnServerDrawable = serverRunning ? AppCompatResources.getDrawable(btnServer.getContext(), R.drawable.ic_stop) : AppCompatResources.getDrawable(btnServer.getContext(), R.drawable.ic_start_server);
                btnServerText = btnServer.getResources().getString(serverRunning ? R.string.stop_server : R.string.start_server);
            }
        }
        if ((dirtyFlags & 0x42L) != 0) {
            // read vm.localIpText
            ObservableField<String> vmLocalIpText = MainViewModel.localIpText;
            updateRegistration(1, vmLocalIpText);
            if (vmLocalIpText != null) {
                localIp = vmLocalIpText.get();
            }
        }
        if ((dirtyFlags & 0x44L) != 0) {
            // read vm.webServerPort
            ObservableInt vmWebServerPort = MainViewModel.webServerPort;
            updateRegistration(2, vmWebServerPort);
            if (vmWebServerPort != null) {
                port = vmWebServerPort.get();
            }
            // "" + port turns 8080 into "8080"; a null observable leaves port at 0, shown as "0".
            portText = "" + port;
        }
        // Entered only when the server was found running in this pass. Because 0x47 includes the
        // IP and port bits, a change to either one re-enters the server block, sets 0x400 again
        // and rebuilds "service_started_on IP:port started" with current values.
        if ((dirtyFlags & 0x400L) != 0) {
            ObservableField<String> vmLocalIpText = MainViewModel.localIpText;
            ObservableInt vmWebServerPort = MainViewModel.webServerPort;
            updateRegistration(1, vmLocalIpText);
            updateRegistration(2, vmWebServerPort);
            if (vmLocalIpText != null) {
                localIp = vmLocalIpText.get();
            }
            if (vmWebServerPort != null) {
                port = vmWebServerPort.get();
            }
            statusText = mboundView5.getResources().getString(R.string.service_started_on) + " " + localIp + ":" + port + " " + mboundView5.getResources().getString(R.string.started);
        }
        if ((dirtyFlags & 0x47L) != 0) {
            // A stopped server replaces statusText with service_stopped. When no bit of 0x47 is
            // set, the value is unused, because the status view is only written under that same
            // mask.
            if (!serverRunning) {
                statusText = mboundView5.getResources().getString(R.string.service_stopped);
            }
        }
        else {
            statusText = null;
        }
        if ((dirtyFlags & 0x70L) != 0) {
            TextViewBindingAdapter.setDrawableStart(this.btnRecord, btnRecordDrawable);
            TextViewBindingAdapter.setText(this.btnRecord, btnRecordText);
        }
        if ((dirtyFlags & 0x41L) != 0) {
            // The record button is enabled only while the server is running.
            this.btnRecord.setEnabled(serverRunning);
            TextViewBindingAdapter.setDrawableStart(this.btnServer, btnServerDrawable);
            TextViewBindingAdapter.setText(this.btnServer, btnServerText);
            this.mboundView6.setVisibility(connInfoVisibility);
            this.mboundView7.setVisibility(connInfoVisibility);
        }
        if ((dirtyFlags & 0x47L) != 0) {
            TextViewBindingAdapter.setText(this.mboundView5, statusText);
        }
        if ((dirtyFlags & 0x68L) != 0) {
            TextViewBindingAdapter.setText(this.mboundView7, connDevicesText);
        }
        if ((dirtyFlags & 0x42L) != 0) {
            TextViewBindingAdapter.setText(this.tvLocalIp, localIp);
        }
        if ((dirtyFlags & 0x44L) != 0) {
            TextViewBindingAdapter.setText(this.tvLocalPort, portText);
        }
        if ((dirtyFlags & 0x40L) != 0) {
            // Attached only on a full refresh, because the listener is a fixed field that depends
            // on no observable.
            TextViewBindingAdapter.setTextWatcher(this.tvLocalPort
                , (TextViewBindingAdapter.BeforeTextChanged)null
                , (TextViewBindingAdapter.OnTextChanged)null
                , (TextViewBindingAdapter.AfterTextChanged)null
                , tvLocalPortandroidTextAttrChanged);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): vm.isServerRunning
        flag 1 (0x2L): vm.localIpText
        flag 2 (0x4L): vm.webServerPort
        flag 3 (0x8L): vm.serverConnCount
        flag 4 (0x10L): vm.isRecorderRunning
        flag 5 (0x20L): vm
        flag 6 (0x40L): null
    flag mapping end*/
}
