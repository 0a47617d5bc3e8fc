/*
 * Wraps a list of task records, each a TasklistBean whose every field is a public String with a
 * plain getter and setter. Nothing is validated or converted: values stay exactly as assigned, and
 * unset fields stay null. The getters and setters read and write the same public fields that
 * callers can also touch directly.
 */
package com.bravavan.card_detective.bean;

import java.util.List;

public class TaskListBean {

    /**
     * Null until assigned; getTasklist returns this same list reference, so adding or removing
     * through the returned list changes this object.
     */
    public List<TasklistBean> tasklist;

    public List<TasklistBean> getTasklist() {
        return tasklist;
    }

    /**
     * Stores the caller's list itself, so later changes the caller makes to it show up here too;
     * passing null clears it.
     */
    public void setTasklist(List<TasklistBean> tasklist) {
        this.tasklist = tasklist;
    }

    /**
     * One task record; being a static nested class it needs no TaskListBean instance and can be
     * created on its own.
     */
    public static class TasklistBean {
        public String category;
        public String content;
        /**
         * cprogress, progress, maxcycle and times are Strings, so any count or comparison needs
         * parsing first; compared as text, "10" sorts before "9".
         */
        public String cprogress;
        /**
         * createtime and updatetime keep whatever text was assigned, with no date type, so
         * ordering records by time needs the caller to parse that text.
         */
        public String createtime;
        public String cstate;
        public String icon;
        /**
         * iscycle is a String rather than a boolean, so a check on it is a string comparison and
         * null must be handled.
         */
        public String iscycle;
        public String maxcycle;
        public String progress;
        public String reword;
        public String rewordname;
        public String rewordnumber;
        public String sendtype;
        public String state;
        public String sysTaskId;
        public String taskcode;
        public String tid;
        public String times;
        public String title;
        public String type;
        public String uid;
        public String updatetime;
        public String userSysTaskId;

        /**
         * Each getter returns its field unchanged, giving null for any value never set rather than
         * an empty string or default.
         */
        public String getCategory() {
            return category;
        }

        public String getContent() {
            return content;
        }

        public String getCprogress() {
            return cprogress;
        }

        public String getCreatetime() {
            return createtime;
        }

        public String getCstate() {
            return cstate;
        }

        public String getIcon() {
            return icon;
        }

        public String getIscycle() {
            return iscycle;
        }

        public String getMaxcycle() {
            return maxcycle;
        }

        public String getProgress() {
            return progress;
        }

        public String getReword() {
            return reword;
        }

        public String getRewordname() {
            return rewordname;
        }

        public String getRewordnumber() {
            return rewordnumber;
        }

        public String getSendtype() {
            return sendtype;
        }

        public String getState() {
            return state;
        }

        public String getSysTaskId() {
            return sysTaskId;
        }

        public String getTaskcode() {
            return taskcode;
        }

        public String getTid() {
            return tid;
        }

        public String getTimes() {
            return times;
        }

        public String getTitle() {
            return title;
        }

        public String getType() {
            return type;
        }

        public String getUid() {
            return uid;
        }

        public String getUpdatetime() {
            return updatetime;
        }

        public String getUserSysTaskId() {
            return userSysTaskId;
        }

        /**
         * Setters accept any text including null and empty, doing no trimming or checks, so the
         * record holds exactly what was passed in.
         */
        public void setCategory(String category) {
            this.category = category;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public void setCprogress(String cprogress) {
            this.cprogress = cprogress;
        }

        public void setCreatetime(String createtime) {
            this.createtime = createtime;
        }

        public void setCstate(String cstate) {
            this.cstate = cstate;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public void setIscycle(String iscycle) {
            this.iscycle = iscycle;
        }

        public void setMaxcycle(String maxcycle) {
            this.maxcycle = maxcycle;
        }

        public void setProgress(String progress) {
            this.progress = progress;
        }

        public void setReword(String reword) {
            this.reword = reword;
        }

        public void setRewordname(String rewordname) {
            this.rewordname = rewordname;
        }

        public void setRewordnumber(String rewordnumber) {
            this.rewordnumber = rewordnumber;
        }

        public void setSendtype(String sendtype) {
            this.sendtype = sendtype;
        }

        public void setState(String state) {
            this.state = state;
        }

        public void setSysTaskId(String sysTaskId) {
            this.sysTaskId = sysTaskId;
        }

        public void setTaskcode(String taskcode) {
            this.taskcode = taskcode;
        }

        public void setTid(String tid) {
            this.tid = tid;
        }

        public void setTimes(String times) {
            this.times = times;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setType(String type) {
            this.type = type;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }

        public void setUpdatetime(String updatetime) {
            this.updatetime = updatetime;
        }

        /**
         * Like the other setters it overwrites only this field and leaves the rest of the record
         * as it was.
         */
        public void setUserSysTaskId(String userSysTaskId) {
            this.userSysTaskId = userSysTaskId;
        }
    }
}
