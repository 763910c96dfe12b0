package com.vr9.cv62.tvl.bean;

/**
 * The reply of the Baidu face detect call: an error code (0 on success) and the faces found.
 */
public class FaceResult {
    private int error_code;
    private Result result;

    public int getError_code() {
        return error_code;
    }

    public Result getResult() {
        return result;
    }

    public static class Result {
        private int face_num;

        public int getFace_num() {
            return face_num;
        }
    }
}
