/*
 * Groups tasks into two lists parsed by Gson, daily tasks from daily_task and common tasks from
 * common_task, each element an AssignmentEntity.
 */
package com.dormevan.network.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public final class AssignmentInfo extends Content implements Serializable {

    /**
     * The getters return the stored list itself, so a caller's changes show up here; a missing key
     * leaves the list null, not empty.
     */
    @SerializedName("daily_task")
    private ArrayList<AssignmentEntity> assignmentEveryDayList;
    @SerializedName("common_task")
    private ArrayList<AssignmentEntity> assignmentSingleList;

    public final ArrayList<AssignmentEntity> getAssignmentEveryDayList() {
        return assignmentEveryDayList;
    }

    public final ArrayList<AssignmentEntity> getAssignmentSingleList() {
        return assignmentSingleList;
    }

    public final void setAssignmentEveryDayList(ArrayList<AssignmentEntity> arrayList) {
        this.assignmentEveryDayList = arrayList;
    }

    public final void setAssignmentSingleList(ArrayList<AssignmentEntity> arrayList) {
        this.assignmentSingleList = arrayList;
    }
}
