/*
 * Wraps the competition and team HTTP endpoints: each public method packs its arguments into form
 * parameters, posts them through HttpUtility, logs the raw reply and turns it into an
 * SResponseModel whose errorcode, message and list the caller reads. One shared instance comes
 * from getInstance, and its own fields hold no per-call state because every call builds a fresh
 * response. List queries turn reply rows into CompetitionModel, TeamModel or TeamMemberModel
 * objects. Calls that change teams or members also send the current user's token and id from
 * AccountInfo, and all of them except createTeam hand the reply to parseCommonJson. The first page
 * of the competition and team lists is also written to a UI cache, so getCompetitionListCache can
 * rebuild the competition list without a network call.
 */
package com.zallalor.android.jieke.manager.competitionmanager;

import com.zallalor.android.jieke.manager.basemanager.BaseManager;
import com.zallalor.android.jieke.manager.common.HttpMethod;
import com.zallalor.android.jieke.manager.common.HttpUtility;
import com.zallalor.android.jieke.manager.common.MyException;
import com.zallalor.android.jieke.manager.dbtools.DBTools;
import com.zallalor.android.jieke.manager.initializedmanager.AccountInfo;
import com.zallalor.android.jieke.model.AccountModel;
import com.zallalor.android.jieke.model.CompetitionModel;
import com.zallalor.android.jieke.model.SResponseModel;
import com.zallalor.android.jieke.model.TeamMemberModel;
import com.zallalor.android.jieke.model.TeamModel;
import com.zallalor.android.jieke.publicdefine.FileLog;
import com.zallalor.android.jieke.publicdefine.PublicDefine;
import com.zallalor.android.jieke.publicdefine.ErrorCodeDefine;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 比赛
 */
public class CompetitionManager extends BaseManager {
    /**
     * Log tag that FileLog receives with every raw reply; it evaluates to the simple class name,
     * "CompetitionManager".
     */
    private final String KTAG = CompetitionManager.class.getSimpleName();

    /**
     * Lazily created shared instance; only getInstance assigns it.
     */
    private static CompetitionManager instance;

    /**
     * Synchronized so that two threads calling at once cannot both see null and build separate
     * instances; the first call creates the object and every later call returns that same one.
     */
    public static synchronized CompetitionManager getInstance() {
        if (instance == null) {
            instance = new CompetitionManager();
        }
        return instance;
    }

    /**
     * Fetches one page of competitions filtered by searchWords. lastid is sent as rowStart and
     * acount as pageSize, both turned into strings, so lastid 0 with acount 20 sends "0" and "20",
     * and the next page would use lastid 20. A MyException from the request puts that exception's
     * error code on the response with an empty list; any other exception goes to the caller.
     */
    public SResponseModel getCompetitionList(String searchWords, int lastid, int acount) {
        SResponseModel modelResponse = new SResponseModel();
        List<CompetitionModel> listModel = new ArrayList<>();
        // Assigned before the request so the caller gets an empty, non-null list when the request
        // or the parsing fails.
        modelResponse.list = listModel;
        String url = "https://api.example/match_findMatchList.action";

        try {
            Map<String, String> params = new HashMap<String, String>();
            params.put("name", searchWords);
            params.put("rowStart", lastid + "");
            params.put("pageSize", acount + "");

            String result = HttpUtility.getInstance().executeNormalTask(HttpMethod.Post, url, params);

            // Only the first page is cached, under a fixed key with no account id, so all accounts
            // share one entry and each new first-page load replaces it. It is written before
            // parsing, so a reply that the server marks as unsuccessful is cached too.
            if(lastid == 0){
                //为首页
                //缓存此结果
                DBTools.saveUICacheWithoutAccountid("match_findMatchList.action", result);
            }

            FileLog.d(KTAG, "result:" + result);
            // The parser sets the success code itself; if the reply says success is false,
            // errorcode keeps whatever value the new SResponseModel started with.
            parseCompetitionJson(modelResponse, result);
        } catch (MyException e) {
            e.printStackTrace();
            modelResponse.setErrorcode(e.getError_code());
        }

        return modelResponse;
    }

    /**
     * Rebuilds the competition list from the first page that getCompetitionList cached, using the
     * same parser as the live call.
     */
    public SResponseModel getCompetitionListCache() {
        SResponseModel modelResponse = new SResponseModel();
        // parseCompetitionJson only changes the code when the cached JSON says success or cannot
        // be parsed, so a missing cache entry and a cached failure reply both come back as
        // KOPERATIONFAILED with an empty list.
        modelResponse.errorcode = ErrorCodeDefine.KOPERATIONFAILED;
        List<CompetitionModel> listModel = new ArrayList<>();
        modelResponse.list = listModel;

        // The key must match the one written in getCompetitionList, or this never finds anything.
        String result = DBTools.queryUICacheWithoutAccountid("match_findMatchList.action");
        FileLog.d(KTAG, "result:" + result);

        if(result != null) parseCompetitionJson(modelResponse, result);

        return modelResponse;
    }

    /**
     * Fills modelResponse from a reply shaped as an object with success, rows and message. When
     * success is true the code becomes KOPERATIONSUCCESS and each row becomes a CompetitionModel
     * appended to the list; when it is false the code and list are left as they were.
     */
    private void parseCompetitionJson(SResponseModel modelResponse, String result) {
        try {
            JSONObject rootJson = new JSONObject(result);
            boolean success = getJsonBoolean(rootJson, "success");
            if (success) {
                modelResponse.setErrorcode(ErrorCodeDefine.KOPERATIONSUCCESS);

                // A missing rows array leaves the list empty while the code still reports success.
                JSONArray array = getJsonArray(rootJson, "rows");
                if (array != null) {
                    for (int i = 0; i < array.length(); i++) {
                        // getJSONObject throws JSONException when a row is not an object. Rows
                        // parsed before it stay in the list, but the catch then overwrites the
                        // success code with KSERVERERROR. With three rows where the third is a
                        // number, the caller sees two models and KSERVERERROR.
                        final JSONObject itemJson = array.getJSONObject(i);
                        CompetitionModel model = new CompetitionModel();

                        model.id = getJsonString(itemJson, "id");
                        model.name = getJsonString(itemJson, "name");

                        String type = getJsonString(itemJson, "type");
                        model.type = type;
                        model.time = getJsonString(itemJson, "time");

                        model.sTime = getJsonString(itemJson, "sTime");
                        model.eTime = getJsonString(itemJson, "eTime");
                        model.intro = getJsonString(itemJson, "intro");
                        model.content = getJsonString(itemJson, "content");
                        model.photo = getJsonString(itemJson, "photo");

                        modelResponse.list.add(model);
                    }
                }
            }

            // Read whether or not success was true, so the server's failure text reaches the
            // caller; an empty message leaves the response's existing message untouched.
            String message = getJsonString(rootJson, "message");
            if(PublicDefine.isStringLengthMoreThanZero(message)) modelResponse.message = message;
        } catch (JSONException e) {
            e.printStackTrace();
            // Also reached when result is not a JSON object at all; in that case the list stays
            // empty.
            modelResponse.setErrorcode(ErrorCodeDefine.KSERVERERROR);
        }
    }

    /**
     * Fetches one page of teams for a competition, filtered by accountid, team name and captain,
     * with the same rowStart and pageSize paging as getCompetitionList. No token is sent.
     */
    public SResponseModel getTeamList(String competitionId, String accountid, String teamName, String captain,
                                      int lastid, int acount) {
        SResponseModel modelResponse = new SResponseModel();
        List<TeamModel> listModel = new ArrayList<>();
        modelResponse.list = listModel;
        String url = "https://api.example/match_findTeamList.action";
        try {
            Map<String, String> params = new HashMap<String, String>();
            params.put("matchId", competitionId);
            params.put("accountId", accountid);
            params.put("name", teamName);
            params.put("captain", captain);
            params.put("rowStart", lastid + "");
            params.put("pageSize", acount + "");

            String result = HttpUtility.getInstance().executeNormalTask(HttpMethod.Post, url, params);

            // Same first-page caching as for competitions, under the team list's own key. The key
            // ignores competitionId and the filters, so the latest first page of any team query
            // replaces it.
            if(lastid == 0){
                //为首页
                //缓存此结果
                DBTools.saveUICacheWithoutAccountid("match_findTeamList.action", result);
            }
            FileLog.d(KTAG, "result:" + result);
            parseTeamJson(modelResponse, result);
        } catch (MyException e) {
            e.printStackTrace();
            modelResponse.setErrorcode(e.getError_code());
        }

        return modelResponse;
    }

    /**
     * Same success, rows and message handling as parseCompetitionJson, including the
     * partial-list-plus-KSERVERERROR result on a bad row, but each row becomes a TeamModel. Counts
     * such as maxNum, existNum and applyNum are kept as strings.
     */
    private void parseTeamJson(SResponseModel modelResponse, String result) {
        try {
            JSONObject rootJson = new JSONObject(result);
            boolean success = getJsonBoolean(rootJson, "success");
            if (success) {
                modelResponse.setErrorcode(ErrorCodeDefine.KOPERATIONSUCCESS);

                JSONArray array = getJsonArray(rootJson, "rows");
                if (array != null) {
                    for (int i = 0; i < array.length(); i++) {
                        final JSONObject itemJson = array.getJSONObject(i);
                        TeamModel model = new TeamModel();

                        model.id = getJsonString(itemJson, "id");
                        model.name = getJsonString(itemJson, "name");
                        model.matchId = getJsonString(itemJson, "matchId");

                        model.captainId = getJsonString(itemJson, "captainId");
                        model.captainName = getJsonString(itemJson, "captainName");
                        model.captainPhoto = getJsonString(itemJson, "captainPhoto");

                        model.storeId = getJsonString(itemJson, "storeId");
                        model.status = getJsonString(itemJson, "status");
                        model.maxNum = getJsonString(itemJson, "maxNum");

                        model.notice = getJsonString(itemJson, "notice");
                        model.time = getJsonString(itemJson, "time");
                        model.existNum = getJsonString(itemJson, "existNum");

                        model.accountStatus = getJsonString(itemJson, "accountStatus");
                        model.matchSTime = getJsonString(itemJson, "matchSTime");
                        model.matchName = getJsonString(itemJson, "matchName");

                        model.applyNum = getJsonString(itemJson, "applyNum");
                        model.captainUsername = getJsonString(itemJson, "captainUsername");
                        model.isRead = getJsonString(itemJson, "isRead");

                        modelResponse.list.add(model);
                    }
                }
            }

            String message = getJsonString(rootJson, "message");
            if(PublicDefine.isStringLengthMoreThanZero(message)) modelResponse.message = message;
        } catch (JSONException e) {
            e.printStackTrace();
            modelResponse.setErrorcode(ErrorCodeDefine.KSERVERERROR);
        }
    }

    /**
     * Creates a team and registers its first member in one request: the team.* fields come from
     * modelTeam and the teamMember.* fields from modelTeamMember.
     */
    public SResponseModel createTeam(TeamModel modelTeam, TeamMemberModel modelTeamMember) {
        SResponseModel modelResponse = new SResponseModel();
        List<TeamModel> listModel = new ArrayList<>();
        modelResponse.list = listModel;
        String url = "https://api.example/match_saveTeam.action";
        try {
            // If getCurrentUser returns null, reading its id throws NullPointerException, which
            // the MyException handler does not catch, so it reaches the caller.
            AccountModel modelAccount = AccountInfo.getInstance().getCurrentUser();

            Map<String, String> params = new HashMap<String, String>();
            params.put("team.matchId", modelTeam.matchId);
            // The captain is always the logged-in account; modelTeam.captainId is not sent.
            params.put("team.captainId", modelAccount.id);
            params.put("team.storeId", modelTeam.storeId);
            params.put("team.status", modelTeam.status);
            params.put("team.maxNum", modelTeam.maxNum);
            params.put("team.notice", modelTeam.notice);
            params.put("team.name", modelTeam.name);
            params.put("teamMember.name", modelTeamMember.name);
            params.put("teamMember.idCard", modelTeamMember.idCard);
            params.put("teamMember.adept", modelTeamMember.adept);
            params.put("teamMember.rank", modelTeamMember.rank);
            params.put("teamMember.qq", modelTeamMember.qq);
            params.put("teamMember.phone", modelTeamMember.phone);

            // Every call that changes data sends this same pair: the current user's token, and
            // appId set to that account's id.
            params.put("token", AccountInfo.getInstance().getCurrentUser().token);
            params.put("appId", AccountInfo.getInstance().getCurrentUser().id);

            String result = HttpUtility.getInstance().executeNormalTask(HttpMethod.Post, url, params);
            FileLog.d(KTAG, "result:" + result);
            // The reply is read as team rows, so any team data the server returns lands in the
            // list as TeamModel objects.
            parseCreateTeamJson(modelResponse, result);
        } catch (MyException e) {
            e.printStackTrace();
            modelResponse.setErrorcode(e.getError_code());
        }

        return modelResponse;
    }

    /**
     * Parses createTeam's reply with the same success, rows and message handling as parseTeamJson,
     * producing TeamModel rows.
     */
    private void parseCreateTeamJson(SResponseModel modelResponse, String result) {
        try {
            JSONObject rootJson = new JSONObject(result);
            boolean success = getJsonBoolean(rootJson, "success");
            if (success) {
                modelResponse.setErrorcode(ErrorCodeDefine.KOPERATIONSUCCESS);

                JSONArray array = getJsonArray(rootJson, "rows");
                if (array != null) {
                    for (int i = 0; i < array.length(); i++) {
                        final JSONObject itemJson = array.getJSONObject(i);
                        TeamModel model = new TeamModel();

                        model.id = getJsonString(itemJson, "id");
                        model.name = getJsonString(itemJson, "name");
                        model.matchId = getJsonString(itemJson, "matchId");

                        model.captainId = getJsonString(itemJson, "captainId");
                        model.captainName = getJsonString(itemJson, "captainName");
                        model.captainPhoto = getJsonString(itemJson, "captainPhoto");

                        model.storeId = getJsonString(itemJson, "storeId");
                        model.status = getJsonString(itemJson, "status");
                        model.maxNum = getJsonString(itemJson, "maxNum");

                        model.notice = getJsonString(itemJson, "notice");
                        model.time = getJsonString(itemJson, "time");
                        model.existNum = getJsonString(itemJson, "existNum");

                        model.accountStatus = getJsonString(itemJson, "accountStatus");
                        model.matchSTime = getJsonString(itemJson, "matchSTime");
                        model.matchName = getJsonString(itemJson, "matchName");

                        model.applyNum = getJsonString(itemJson, "applyNum");
                        model.captainUsername = getJsonString(itemJson, "captaionUsername");
                        model.isRead = getJsonString(itemJson, "isRead");

                        modelResponse.list.add(model);
                    }
                }
            }

            String message = getJsonString(rootJson, "message");
            if(PublicDefine.isStringLengthMoreThanZero(message)) modelResponse.message = message;
        } catch (JSONException e) {
            e.printStackTrace();
            modelResponse.setErrorcode(ErrorCodeDefine.KSERVERERROR);
        }
    }

    /**
     * Adds the logged-in account to team modelTeamMember.teamId, along with the member details and
     * status taken from the model. modelResponse.list is never assigned here, so callers should
     * rely only on errorcode and message.
     */
    public SResponseModel joinTeam(TeamMemberModel modelTeamMember) {
        SResponseModel modelResponse = new SResponseModel();
        String url = "https://api.example/match_saveTeamMember.action";
        try {
            AccountModel modelAccount = AccountInfo.getInstance().getCurrentUser();
            Map<String, String> params = new HashMap<String, String>();
            // The member's account is always the current user; modelTeamMember.accountId is
            // ignored.
            params.put("teamMember.accountId", modelAccount.id);
            params.put("teamMember.teamId", modelTeamMember.teamId);
            params.put("teamMember.name", modelTeamMember.name);
            params.put("teamMember.idCard", modelTeamMember.idCard);
            params.put("teamMember.adept", modelTeamMember.adept);
            params.put("teamMember.rank", modelTeamMember.rank);
            params.put("teamMember.qq", modelTeamMember.qq);
            params.put("teamMember.phone", modelTeamMember.phone);
            params.put("teamMember.status", modelTeamMember.status);

            params.put("token", AccountInfo.getInstance().getCurrentUser().token);
            params.put("appId", AccountInfo.getInstance().getCurrentUser().id);

            String result = HttpUtility.getInstance().executeNormalTask(HttpMethod.Post, url, params);
            FileLog.d(KTAG, "result:" + result);
            // Unlike the list calls, the reply is handed to parseCommonJson rather than a row
            // parser.
            parseCommonJson(modelResponse, result);
        } catch (MyException e) {
            e.printStackTrace();
            modelResponse.setErrorcode(e.getError_code());
        }

        return modelResponse;
    }

    /**
     * Posts to the same endpoint as joinTeam with the same set of fields. The only difference is
     * that teamMember.accountId comes from modelTeamMember, so the submitted account can differ
     * from the logged-in one, whose token and id are still sent.
     */
    public SResponseModel addTeamMember(TeamMemberModel modelTeamMember) {
        SResponseModel modelResponse = new SResponseModel();
        String url = "https://api.example/match_saveTeamMember.action";
        try {

            Map<String, String> params = new HashMap<String, String>();
            params.put("teamMember.accountId", modelTeamMember.accountId);
            params.put("teamMember.teamId", modelTeamMember.teamId);
            params.put("teamMember.name", modelTeamMember.name);
            params.put("teamMember.idCard", modelTeamMember.idCard);
            params.put("teamMember.phone", modelTeamMember.phone);
            params.put("teamMember.qq", modelTeamMember.qq);
            params.put("teamMember.adept", modelTeamMember.adept);
            params.put("teamMember.rank", modelTeamMember.rank);
            params.put("teamMember.status", modelTeamMember.status);

            params.put("token", AccountInfo.getInstance().getCurrentUser().token);
            params.put("appId", AccountInfo.getInstance().getCurrentUser().id);

            String result = HttpUtility.getInstance().executeNormalTask(HttpMethod.Post, url, params);
            FileLog.d(KTAG, "result:" + result);
            parseCommonJson(modelResponse, result);
        } catch (MyException e) {
            e.printStackTrace();
            modelResponse.setErrorcode(e.getError_code());
        }

        return modelResponse;
    }

    /**
     * Fetches one page of a team's members, filtered by status, with the same rowStart and
     * pageSize paging as the other list calls. Nothing is cached and no token is sent.
     */
    public SResponseModel getTeamMemberList(String teamid, String status, int lastid, int acount) {
        SResponseModel modelResponse = new SResponseModel();
        List<TeamMemberModel> listModel = new ArrayList<>();
        modelResponse.list = listModel;
        String url = "https://api.example/match_findTeamMemberList.action";
        try {
            Map<String, String> params = new HashMap<String, String>();
            params.put("teamMember.teamId", teamid);
            params.put("teamMember.status", status);
            params.put("rowStart", lastid + "");
            params.put("pageSize", acount + "");
            String result = HttpUtility.getInstance().executeNormalTask(HttpMethod.Post, url, params);
            FileLog.d(KTAG, "result:" + result);
            parseTeamMemberJson(modelResponse, result);
        } catch (MyException e) {
            e.printStackTrace();
            modelResponse.setErrorcode(e.getError_code());
        }

        return modelResponse;
    }

    /**
     * Same success, rows and message handling as the other row parsers, but each row becomes a
     * TeamMemberModel, including its accountId, remark, photo and username.
     */
    private void parseTeamMemberJson(SResponseModel modelResponse, String result) {
        try {
            JSONObject rootJson = new JSONObject(result);
            boolean success = getJsonBoolean(rootJson, "success");
            if (success) {
                modelResponse.setErrorcode(ErrorCodeDefine.KOPERATIONSUCCESS);

                JSONArray array = getJsonArray(rootJson, "rows");
                if (array != null) {
                    for (int i = 0; i < array.length(); i++) {
                        final JSONObject itemJson = array.getJSONObject(i);
                        TeamMemberModel model = new TeamMemberModel();

                        model.id = getJsonString(itemJson, "id");
                        model.teamId = getJsonString(itemJson, "teamId");
                        model.phone = getJsonString(itemJson, "phone");
                        model.time = getJsonString(itemJson, "time");

                        model.name = getJsonString(itemJson, "name");
                        model.idCard = getJsonString(itemJson, "idCard");
                        model.adept = getJsonString(itemJson, "adept");
                        model.rank = getJsonString(itemJson, "rank");
                        model.qq = getJsonString(itemJson, "qq");
                        model.status = getJsonString(itemJson, "status");

                        model.accountId = getJsonString(itemJson, "accountId");
                        model.remark = getJsonString(itemJson, "remark");
                        model.photo = getJsonString(itemJson, "photo");
                        model.username = getJsonString(itemJson, "username");

                        modelResponse.list.add(model);
                    }
                }
            }

            String message = getJsonString(rootJson, "message");
            if(PublicDefine.isStringLengthMoreThanZero(message)) modelResponse.message = message;
        } catch (JSONException e) {
            e.printStackTrace();
            modelResponse.setErrorcode(ErrorCodeDefine.KSERVERERROR);
        }
    }

    /**
     * Sends only the member record id and its new status; the other fields of modelTeamMember are
     * ignored, so it changes status alone.
     */
    public SResponseModel modifyTeamMember(TeamMemberModel modelTeamMember) {
        SResponseModel modelResponse = new SResponseModel();
        String url = "https://api.example/match_modifyTeamMember.action";
        try {

            Map<String, String> params = new HashMap<String, String>();
            params.put("teamMember.id", modelTeamMember.id);
            params.put("teamMember.status", modelTeamMember.status);

            params.put("token", AccountInfo.getInstance().getCurrentUser().token);
            params.put("appId", AccountInfo.getInstance().getCurrentUser().id);

            String result = HttpUtility.getInstance().executeNormalTask(HttpMethod.Post, url, params);
            FileLog.d(KTAG, "result:" + result);
            parseCommonJson(modelResponse, result);
        } catch (MyException e) {
            e.printStackTrace();
            modelResponse.setErrorcode(e.getError_code());
        }

        return modelResponse;
    }

    /**
     * Sends only the team id and the new notice text; the other fields of modelTeam are not sent.
     */
    public SResponseModel modifyTeamAnnouncement(TeamModel modelTeam) {
        SResponseModel modelResponse = new SResponseModel();
        String url = "https://api.example/match_modifyTeam.action";
        try {
            Map<String, String> params = new HashMap<String, String>();
            params.put("team.Id", modelTeam.id);
            params.put("team.notice", modelTeam.notice);

            params.put("token", AccountInfo.getInstance().getCurrentUser().token);
            params.put("appId", AccountInfo.getInstance().getCurrentUser().id);

            String result = HttpUtility.getInstance().executeNormalTask(HttpMethod.Post, url, params);
            FileLog.d(KTAG, "result:" + result);
            parseCommonJson(modelResponse, result);
        } catch (MyException e) {
            e.printStackTrace();
            modelResponse.setErrorcode(e.getError_code());
        }

        return modelResponse;
    }

    /**
     * Identifies the membership by account id and team id rather than by the member record id that
     * modifyTeamMember uses, so a caller that only knows the account and team can still remove it.
     */
    public SResponseModel cancelTeamMember(String accountid, String teamid) {
        SResponseModel modelResponse = new SResponseModel();
        String url = "https://api.example/match_deleteTeamMember.action";
        try {
            Map<String, String> params = new HashMap<String, String>();
            params.put("accountId", accountid);
            params.put("teamId", teamid);

            params.put("token", AccountInfo.getInstance().getCurrentUser().token);
            params.put("appId", AccountInfo.getInstance().getCurrentUser().id);

            String result = HttpUtility.getInstance().executeNormalTask(HttpMethod.Post, url, params);
            FileLog.d(KTAG, "result:" + result);
            parseCommonJson(modelResponse, result);
        } catch (MyException e) {
            e.printStackTrace();
            modelResponse.setErrorcode(e.getError_code());
        }

        return modelResponse;
    }
}
