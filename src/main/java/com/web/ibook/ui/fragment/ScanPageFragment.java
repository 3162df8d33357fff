/*
 * Base for local-book scan pages. Subclasses supply a file list through setFiles, and this class
 * shows it with checkboxes and tracks the selected files as a set. Selection changes and list
 * refreshes are reported to the registered callback. Replacing the list always clears the
 * selection, and select-all, counting, export and delete all work on the same two collections.
 */
package com.web.ibook.ui.fragment;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.novel.momo.free.R;
import com.web.ibook.base.BaseFragment;
import com.web.ibook.util.FileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * <p>描述：本地书扫描页基类</p>
 * 列出文件，可勾选、全选、删除选中的文件；选择变化和列表刷新回调给 ScanningBookActivity<br>
 */
public abstract class ScanPageFragment extends BaseFragment {

    private List<File> files = new ArrayList<>();
    /**
     * An insertion-ordered set, so getSelectedBooks returns the files in the order they were
     * picked.
     */
    private Set<File> selectedFiles = new LinkedHashSet<>();
    /**
     * Only selectAll and setSelectAllChecked change this flag; toggling a single row leaves it as
     * it was.
     */
    private boolean allSelected;
    private ScanPageCallback scanCallback;
    private FileAdapter adapter = new FileAdapter();

    @Override
    public int getLayoutId() {
        return R.layout.fragment_file_category;
    }

    @Override
    protected void initViews() {
        // getView is non-null only after the fragment's view exists, so initViews must run after
        // view creation.
        RecyclerView recyclerView = getView().findViewById(R.id.file_category_rv);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);
    }

    /**
     * 换成新的文件列表，清空选择
     */
    protected void setFiles(List<File> newFiles) {
        // The list is kept by reference, not copied.
        files = newFiles;
        selectedFiles.clear();
        adapter.notifyDataSetChanged();
        if (scanCallback != null) {
            // Runs after the selection is cleared, so the callback sees a selected count of zero.
            scanCallback.onDataRefreshed();
        }
    }

    public void setScanCallback(ScanPageCallback scanCallback) {
        this.scanCallback = scanCallback;
    }

    public void selectAll(boolean selected) {
        selectedFiles.clear();
        if (selected) {
            selectedFiles.addAll(files);
        }
        allSelected = selected;
        adapter.notifyDataSetChanged();
    }

    public boolean isAllSelected() {
        return allSelected;
    }

    public void setSelectAllChecked(boolean checked) {
        allSelected = checked;
    }

    public int getSelectedCount() {
        return selectedFiles.size();
    }

    public int getFileCount() {
        return files.size();
    }

    public List<File> getSelectedBooks() {
        return new ArrayList<>(selectedFiles);
    }

    /**
     * 删除选中的文件并从列表移除
     */
    public void deleteSelected() {
        // Works on a copy, so the shown list stays unchanged until setFiles swaps in the result.
        List<File> remaining = new ArrayList<>(files);
        for (File file : selectedFiles) {
            file.delete();
            remaining.remove(file);
        }
        // setFiles also clears the selection and fires onDataRefreshed.
        setFiles(remaining);
    }

    private void onItemClick(File file) {
        // remove returns false when the file was not selected, so this one step toggles the file
        // in either direction.
        if (!selectedFiles.remove(file)) {
            selectedFiles.add(file);
        }
        adapter.notifyDataSetChanged();
        if (scanCallback != null) {
            // Reports whether every file is now selected. With 3 files, picking the third gives 3
            // == 3, which is true. An empty list also gives true, because both sizes are 0.
            scanCallback.onSelectionChanged(selectedFiles.size() == files.size());
        }
    }

    public interface ScanPageCallback {
        void onSelectionChanged(boolean selectAll);

        void onDataRefreshed();
    }

    private class FileAdapter extends RecyclerView.Adapter<FileHolder> {

        @Override
        public FileHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new FileHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_file_layout, parent, false));
        }

        @Override
        public void onBindViewHolder(FileHolder holder, int position) {
            File file = files.get(position);
            holder.name.setText(file.getName());
            holder.size.setText(FileUtils.formatSize(file.length()));
            // The checkbox state is read from the set on every bind, so recycled rows show the
            // correct mark.
            holder.select.setChecked(selectedFiles.contains(file));
            // A new listener on each bind captures this row's file, and a tap anywhere on the row
            // toggles it.
            holder.itemView.setOnClickListener(v -> onItemClick(file));
        }

        @Override
        public int getItemCount() {
            return files.size();
        }
    }

    private static class FileHolder extends RecyclerView.ViewHolder {
        CheckBox select;
        TextView name;
        TextView size;

        FileHolder(View itemView) {
            super(itemView);
            select = itemView.findViewById(R.id.file_cb_select);
            name = itemView.findViewById(R.id.file_tv_name);
            size = itemView.findViewById(R.id.file_tv_size);
        }
    }
}
