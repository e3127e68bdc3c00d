/*
 * Serializable holder of two image strings, mainImage and teacherMainImage, with an all-empty test
 * and a readable toString.
 */
package cn.com.valsavel.module.liveact.bean;

import cn.com.valsavel.util.StringUtils;

import java.io.Serializable;

public class MainVideoInfo implements Serializable {

    public String mainImage;
    public String teacherMainImage;

    public String getMainImage() {
        return mainImage;
    }

    public String getTeacherMainImage() {
        return teacherMainImage;
    }

    /** 全空 */
    public boolean isEmpty(){
        // True only when both strings are empty by StringUtils.isEmpty; one non-empty value makes
        // the result false.
        return StringUtils.isEmpty(mainImage) && StringUtils.isEmpty(teacherMainImage) ;
    }


    public void setMainImage(String mainImage) {
        this.mainImage = mainImage;
    }

    public void setTeacherMainImage(String teacherMainImage) {
        this.teacherMainImage = teacherMainImage;
    }

    @Override
    public String toString() {
        // A null field prints as null inside the quotes, for example {mainImage='null',
        // teacherMainImage='b'}.
        return "{" +
                "mainImage='" + mainImage + '\'' +
                ", teacherMainImage='" + teacherMainImage + '\'' +
                '}';
    }
}
