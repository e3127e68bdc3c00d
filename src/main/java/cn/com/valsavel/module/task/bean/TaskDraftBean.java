/*
 * Keeps unsent answer drafts per question as one JSON map stored in the user session's task-draft
 * string. Every read parses the whole map again. Each save or remove reads it, changes one entry
 * and writes the whole map back. The map key is the question id alone, so saving a second draft
 * for the same id replaces the first. All static methods catch exceptions and only print them, so
 * failures leave the stored string as it was and callers get null or nothing back.
 */
package cn.com.valsavel.module.task.bean;

import android.text.TextUtils;

import cn.com.valsavel.core2.UserSession;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

/**
 * 用于暂存资源
 */
public class TaskDraftBean implements Serializable
{
    /**
     * Instance fields are what Gson writes for each map value; renaming one changes the stored
     * JSON and stops older drafts from filling it.
     */
    private String userId;
    private String questionId;
    private String content;
    private List<TaskResBean> resList;

    public TaskDraftBean()
    {
    }

    /**
     * Writes an empty string rather than removing the key, which getSavedMap then treats the same
     * as no drafts.
     */
    public static void clearAllDraft()
    {
        try
        {
            savedMap(null);
        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Returns null both when nothing is stored and when the stored text fails to parse, so callers
     * cannot tell the two apart.
     */
    private static HashMap<String, TaskDraftBean> getSavedMap()
    {
        try
        {
            String json = UserSession.getInstance().getTaskDraft();
            if(TextUtils.isEmpty(json))
            {
                return null;
            }
            Gson gson = new Gson();
            // The anonymous TypeToken subclass keeps the generic type so Gson builds TaskDraftBean
            // values instead of generic maps.
            return gson.fromJson(json, new TypeToken<HashMap<String, TaskDraftBean>>(){}.getType());
        } catch (Exception e)
        {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Returns null when no map exists or the id has no draft.
     */
    public static TaskDraftBean readTaskDraft(String questionId)
    {
        try
        {
            HashMap<String, TaskDraftBean> savedMap = getSavedMap();
            if(savedMap!=null)
            {
                return savedMap.get(questionId);
            }
        } catch (Exception e)
        {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * With no stored map there is nothing to remove, so nothing is written back.
     */
    public static void removeDraft(String questionId)
    {
        try {
            HashMap<String, TaskDraftBean> map = getSavedMap();
            if(map!=null)
            {
                map.remove(questionId);
                savedMap(map);
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * If the stored text is unreadable, getSavedMap gives null and a fresh map is written,
     * replacing the old content with just this draft.
     */
    public static void saveDraft(TaskDraftBean taskDraft)
    {
        try
        {
            HashMap<String, TaskDraftBean> map = getSavedMap();
            if(map==null)
            {
                map = new HashMap<>();
            }
            map.put(taskDraft.getQuestionId(), taskDraft);

            savedMap(map);
        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Null means clear all; any other map, even an empty one, is written as JSON.
     */
    private static void savedMap(HashMap<String, TaskDraftBean> map)
    {
        try
        {
            Gson gson = new Gson();
            if(map!=null)
            {
                String json = gson.toJson(map, new TypeToken<HashMap<String, TaskDraftBean>>(){}.getType());

                UserSession.getInstance().setTaskDraft(json);
            }
            else
            {
                UserSession.getInstance().setTaskDraft("");
            }
        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    public String getContent()
    {
        return content;
    }

    public String getQuestionId()
    {
        return questionId;
    }

    public List<TaskResBean> getResList()
    {
        return resList;
    }

    public String getUserId()
    {
        return userId;
    }

    public void setContent(String content)
    {
        this.content = content;
    }

    public void setQuestionId(String questionId)
    {
        this.questionId = questionId;
    }

    public void setResList(List<TaskResBean> resList)
    {
        this.resList = resList;
    }

    public void setUserId(String userId)
    {
        this.userId = userId;
    }
}
