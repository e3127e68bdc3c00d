/*
 * Static helpers for local file paths. Existence checks, length and deletion go through
 * java.io.File, and path strings are split into a file name and an extension. Other helpers join
 * strings with commas and map an extension to MIME types. IntentUtils pairs getFileExtension with
 * getMimeTypes to choose the type of a file it shares or opens, and FileCacheUtils relies on
 * isExistingFile for its lookups.
 */
package cn.com.valsavel.util;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class FileUtils {

    /**
     * Removes regular files only; directories and missing paths are left alone, and the result of
     * delete is ignored.
     */
    public static void deleteFile(String filepath) {
        File file = new File(filepath);
        if (file.exists() && file.isFile()) {
            file.delete();
        }
    }

    /**
     * Example: [a, b, c] gives "a,b,c". An empty list gives an empty string, and so does null.
     */
    public static String joinWithComma(List<String> tagList) {
        if (tagList == null) return "";
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < tagList.size(); i++) {
            sb.append(tagList.get(i));
            if (i < tagList.size() - 1) {
                sb.append(",");
            }
        }
        return sb.toString();
    }

    /**
     * Takes the text after the last '/' and cuts it at the last dot, in upper case:
     * "/x/report.v2.pdf" gives "REPORT.V2". A name with no dot, or whose only dot comes first as
     * in ".hidden", gives an empty string.
     */
    public static String getFileNameWithoutExtension(String filePath) {
        String name = "";
        String fileName = "";
        String[] split = filePath.split("/");
        if (split != null && split.length > 0) {
            fileName = split[split.length - 1];

            int last_index_of_dot = fileName.lastIndexOf(".");
            if (last_index_of_dot > 0) {
                name = fileName.substring(0, last_index_of_dot).toUpperCase();
            }
        }
        return name;
    }

    /**
     * Returns the segment after the last '/': "a/b/c.txt" gives "c.txt". split drops trailing
     * empty strings, so "a/b/" gives "b".
     */
    public static String getFileName(String filePath) {
        String result = "";
        String[] split = filePath.split("/");
        if (split != null && split.length > 0) {
            result = split[split.length - 1];
        }
        return result;
    }

    /**
     * Example: "/x/photo.jpg" gives "JPG" and "/x/archive.tar.gz" gives "GZ". A name with no dot,
     * or one starting with its only dot, gives "". The result is upper case, so callers compare it
     * ignoring case, as getMimeTypes does.
     */
    public static String getFileExtension(String filePath) {
        String ext = "";
        String fileName = "";
        String[] split = filePath.split("/");
        if (split != null && split.length > 0) {
            fileName = split[split.length - 1];

            int last_index_of_dot = fileName.lastIndexOf(".");
            if (last_index_of_dot > 0) {
                ext = fileName.substring(last_index_of_dot + 1).toUpperCase();
            }
        }
        return ext;
    }

    /**
     * Only jpg, png and jpeg match, compared ignoring case; gif does not.
     */
    public static boolean isImageFile(String ext) {
        if (StringUtils.isEmpty(ext)) return false;
        if (ext.equalsIgnoreCase("jpg") || ext.equalsIgnoreCase("png") || ext.equalsIgnoreCase("jpeg")) {
            return true;
        }
        return false;
    }

    /**
     * File.length gives 0 for a missing path, and the catch branch also leaves 0.
     */
    public static long getFileLength(String filePath) {
        long length = 0;
        try {
            File file = new File(filePath);
            length = file.length();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return length;
    }

    /**
     * True only for an existing regular file. An empty path returns false before any File is
     * created.
     */
    public static boolean isExistingFile(String filepath) {
        if (StringUtils.isEmpty(filepath)) return false;

        File file = new File(filepath);
        if (file.exists() && file.isFile()) {
            return true;
        }
        return false;
    }

    public static ArrayList<String> getMimeTypes(String fileEXtension) {
        String mimeType;
        ArrayList<String> mimeTypes = new ArrayList<>();
        if (fileEXtension.equalsIgnoreCase("ppt") || fileEXtension.equalsIgnoreCase("pptx")) {
            mimeType = "application/" + "vnd.ms-powerpoint";
        } else if (fileEXtension.equalsIgnoreCase("jpeg") || fileEXtension.equalsIgnoreCase("png")
                || fileEXtension.equalsIgnoreCase("gif") || fileEXtension.equalsIgnoreCase("jpg")) {
            mimeType = "image" + "/*";
        } else if (fileEXtension.equalsIgnoreCase("mpeg") || fileEXtension.equalsIgnoreCase("aac") ||
                fileEXtension.equalsIgnoreCase("wav") || fileEXtension.equalsIgnoreCase("ogg") ||
                fileEXtension.equalsIgnoreCase("mp3")) {
            mimeType = "audio" + "/*";
        } else if (fileEXtension.equalsIgnoreCase("mp4") || fileEXtension.equalsIgnoreCase("x-msvideo")
                || fileEXtension.equalsIgnoreCase("x-ms-wmv")) {
            mimeType = "video" + "/*";
        } else if (fileEXtension.equalsIgnoreCase("pdf")) {
            mimeType = "application/" + "pdf";
        } else if (fileEXtension.equalsIgnoreCase("htm") || fileEXtension.equalsIgnoreCase("html")) {
            mimeType = "text" + "/html";
        } else if (fileEXtension.equalsIgnoreCase("doc") || fileEXtension.equalsIgnoreCase("docx")) {
            mimeType = "application/" + "vnd.openxmlformats-officedocument.wordprocessingml.document";
            mimeTypes.add("application/msword");
        } else if (fileEXtension.equalsIgnoreCase("xls") || fileEXtension.equalsIgnoreCase("xlsx")) {
            mimeType = "application/" + "vnd.openxmlformats-officedocument.spreadsheetml.sheet";
            mimeTypes.add("application/vnd.ms-excel");
            mimeTypes.add("application/x-excel");
        } else {
            mimeType = "application/*";
        }
        mimeTypes.add(mimeType);
        return mimeTypes;
    }
}
