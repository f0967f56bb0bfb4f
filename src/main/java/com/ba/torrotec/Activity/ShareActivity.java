/*
 * Shows the invite-friends screen: a six-slot grid of invited users, the invite reward, the invite
 * count and a share button. On start the grid is filled with placeholder entries. loadInviteInfo
 * then fetches a token, posts a signed request, and rebuilds the grid and the two labels from the
 * reply. A share tap, or a tap on an empty slot, calls requestShare. It fetches a token, posts a
 * second signed request, and from the reply either shares straight through ShareHelper or opens a
 * ShareDialog. Both requests run from token callbacks, so their results arrive after initView has
 * returned.
 */
package com.ba.torrotec.Activity;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.ba.torrotec.R;
import com.ba.torrotec.api.ApiConfig;
import com.ba.torrotec.api.TokenManager;
import com.ba.torrotec.base.BaseActivity;
import com.ba.torrotec.callback.JsonCallback;
import com.ba.torrotec.callback.TokenListener;
import com.ba.torrotec.util.AppUtils;
import com.ba.torrotec.util.LogUtil;
import com.ba.torrotec.util.ShareHelper;
import com.ba.torrotec.util.SignUtil;
import com.ba.torrotec.adapter.InviteShareAdapter;
import com.ba.torrotec.bean.ShareInfo;
import com.ba.torrotec.bean.UserInviteInfo;
import com.ba.torrotec.bean.response.InviteShareResponse;
import com.ba.torrotec.bean.response.ShareResponse;
import com.torrotec.view.ScrollGridView;
import com.torrotec.view.ShareDialog;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import okhttp3.Request;

/**
 * 分享页面
 * 目前是邀请好友
 */
public class ShareActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    /**
     * Filled by ButterKnife.bind in initView; null before that call and after the binding's
     * unbind.
     */
    @BindView(R.id.gv_users_invite)
    ScrollGridView gvUserInvite;
    @BindView(R.id.tv_invite_money)
    TextView tvInviteMoney;
    @BindView(R.id.invite_num)
    TextView tvInviteNum;

    private UMShareAPI umShareApi;
    private InviteShareAdapter inviteAdapter;
    /**
     * Backing list for the grid, kept at six entries; entries built with user id -1 are the empty
     * slots the padding code refers to.
     */
    private ArrayList<UserInviteInfo> inviteList = new ArrayList(6);
    /**
     * Value of the "home_status" extra; handed to the adapter and, when nonzero, adds one to
     * completedCount.
     */
    private int homeStatus;
    /**
     * Raised by loadInviteInfo by one for each returned invite with status 1, plus one when
     * homeStatus is nonzero.
     */
    private int completedCount = 0;

    @Override
    protected void initData() {
    }

    @Override
    protected void initView() {
        // Read here, not in initData: initView runs first and the adapter below needs homeStatus.
        // The launching Intent must carry extras, or getExtras() returns null and this throws. A
        // missing "home_status" reads as 0.
        homeStatus = getIntent().getExtras().getInt("home_status", 0);
        umShareApi = UMShareAPI.get(context);
        // Six placeholders give the grid a full set of slots before the network reply arrives; a
        // successful loadInviteInfo rebuilds this list.
        inviteList.add(new UserInviteInfo(-1));
        inviteList.add(new UserInviteInfo(-1));
        inviteList.add(new UserInviteInfo(-1));
        inviteList.add(new UserInviteInfo(-1));
        inviteList.add(new UserInviteInfo(-1));
        inviteList.add(new UserInviteInfo(-1));

        // The layout has to be set before ButterKnife.bind, because the binding looks every
        // required view up in it and throws when one is missing.
        setContentView(R.layout.activity_share);
        ButterKnife.bind(this);
        gvUserInvite.setOnItemClickListener(this);
        gvUserInvite.setAdapter(inviteAdapter = new InviteShareAdapter(context, homeStatus));
        inviteAdapter.setData(inviteList);
        loadInviteInfo();
    }

    /**
     * On success, replaces the grid contents and both labels. A request error or token error
     * leaves the six placeholders from initView and the labels untouched, with no message.
     */
    private void loadInviteInfo() {
        TokenManager.requestToken(prefs, new TokenListener() {
            @Override
            public void TokenSuccess(String token) {
                // Signature inputs are server-adjusted time, a random nonce, the app version code
                // and the token. "sign" is put last, so it is computed over the four entries
                // already in the map. If any step throws, the trace is printed and the request
                // still goes out with whatever entries were put.
                HashMap<String, String> params = new HashMap<>();
                try {
                    params.put("timestamp", String.valueOf(SignUtil.getServerTime(prefs)));
                    params.put("nonceStr", SignUtil.generateNonceStr());
                    params.put("v", AppUtils.getVersionCode(ShareActivity.this) + "");
                    params.put("token", token);
                    params.put("sign", SignUtil.generateSignature(params, ApiConfig.signKey));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                OkHttpUtils.post().url(ApiConfig.buildUrl("redbag/invite"))
                        .params(params).build().execute(new JsonCallback() {
                    @Override
                    public void onSuccess(String json) {
                        InviteShareResponse response = JSON.parseObject(json, InviteShareResponse.class);
                        // Rebuilt from scratch: one leading placeholder at index 0, then the
                        // invites, then padding up to six.
                        inviteList.clear();
                        inviteList.add(new UserInviteInfo(-1));
                        tvInviteMoney.setText(AppUtils.remainPointToYuan(response.getData().getPoint()));
                        tvInviteNum.setText(response.getData().getCount() + "");
                        List<UserInviteInfo> userInvites = response.getData().getUserInviteInfos();
                        if (userInvites != null) {
                            // Sorted in place by UserInviteInfo's natural order before the first
                            // entries are taken, so that order decides which invites are shown.
                            Collections.sort(userInvites);
                            // With six or more invites only the first five are kept, which with
                            // the leading placeholder makes six; e.g. 8 invites → subList(0, 5) →
                            // 1 + 5 = 6 entries.
                            if (response.getData().getUserInviteInfos().size() >= 6) {
                                List<UserInviteInfo> infos = userInvites.subList(0, 5);
                                inviteList.addAll(infos);
                            } else {
                                inviteList.addAll(response.getData().getUserInviteInfos());
                            }
                            if (homeStatus != 0) {
                                completedCount++;
                            }
                            // Counts every returned invite with status 1, including those beyond
                            // the five shown.
                            for (int i = 0; i < response.getData().getUserInviteInfos().size(); i++) {
                                if (response.getData().getUserInviteInfos().get(i).getStatus() == 1) {
                                    completedCount++;
                                }
                            }
                            // pad the grid with empty slots up to six entries
                            int sub = 6 - inviteList.size();
                            int size = inviteList.size();
                            for (int i = 0; i < sub; i++) {
                                if (inviteList.size() < 6) {
                                    inviteList.add(size + i, new UserInviteInfo(-1));
                                }
                            }
                        } else {
                            // No invite list in the reply: five placeholders after the leading one
                            // give six entries.
                            for (int i = 0; i < 5; i++) {
                                if (inviteList.size() < 6) {
                                    inviteList.add(new UserInviteInfo(-1));
                                }
                            }
                            if (homeStatus != 0) {
                                completedCount++;
                            }
                        }
                        inviteAdapter.setData(inviteList);
                    }

                    @Override
                    public void onRequestError(Request request, Exception e) {

                    }

                    @Override
                    public void onFail(int errcode, String des) {
                        // A server-side failure shows its description as a short toast.
                        Toast.makeText(context, des, Toast.LENGTH_SHORT).show();
                    }
                });
            }

            @Override
            public void TokenError() {

            }
        });

    }

    /**
     * Picks a platform by what is installed. With WeChat present it shares to the requested media.
     * Otherwise, with QQ present, it shares to QZONE whatever media was asked for. With neither it
     * shows a toast. Title, description, url and icon all come from the ShareInfo the caller
     * chose.
     */
    private void shareInviteInfo(SHARE_MEDIA share_media, ShareInfo shareInfo) {
        if (umShareApi.isInstall(this, SHARE_MEDIA.WEIXIN)) {
            UMImage image = new UMImage(context, shareInfo.getIcon());
            ShareHelper.share(this, share_media, shareInfo.getTitle(), shareInfo.getDescript(), shareInfo.getUrl(), image, fallbackShareListener);
        } else {
            if (umShareApi.isInstall(this, SHARE_MEDIA.QQ)) {
                UMImage image = new UMImage(context, shareInfo.getIcon());
                ShareHelper.share(this, SHARE_MEDIA.QZONE, shareInfo.getTitle(), shareInfo.getDescript(), shareInfo.getUrl(), image, fallbackShareListener);
            } else {
                Toast.makeText(context, "请先安装微信!", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Same platform choice as shareInviteInfo; results go to shareListener instead of
     * fallbackShareListener.
     */
    private void shareInfo(SHARE_MEDIA share_media, ShareInfo shareInfo) {
        if (umShareApi.isInstall(this, SHARE_MEDIA.WEIXIN)) {
            UMImage image = new UMImage(context, shareInfo.getIcon());
            ShareHelper.share(this, share_media, shareInfo.getTitle(), shareInfo.getDescript(), shareInfo.getUrl(), image, shareListener);
        } else {
            if (umShareApi.isInstall(this, SHARE_MEDIA.QQ)) {
                UMImage image = new UMImage(context, shareInfo.getIcon());
                ShareHelper.share(this, SHARE_MEDIA.QZONE, shareInfo.getTitle(), shareInfo.getDescript(), shareInfo.getUrl(), image, shareListener);
            } else {
                Toast.makeText(context, "请先安装微信!", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Shows a loading indicator, then fetches a token and posts a signed request to the share
     * endpoint. Every outcome (success, request error, server failure, token error) dismisses the
     * indicator. The reply supplies separate share content for a WeChat chat (getWeixin) and for
     * moments (getCircle).
     */
    public void requestShare(final int type) {
        showDefaultLoading();
        TokenManager.requestToken(prefs, new TokenListener() {
            @Override
            public void TokenSuccess(String token) {

                // Signed the same way as in loadInviteInfo, with "sign" added after the other four
                // entries.
                HashMap<String, String> params = new HashMap<>();
                try {
                    params.put("timestamp", String.valueOf(SignUtil.getServerTime(prefs)));
                    params.put("nonceStr", SignUtil.generateNonceStr());
                    params.put("v", String.valueOf(AppUtils.getVersionCode(context)));
                    params.put("token", token);
                    params.put("sign", SignUtil.generateSignature(params, ApiConfig.signKey));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                OkHttpUtils.post().url(ApiConfig.buildUrl("redbag/share")).params(params).build().execute(new JsonCallback() {
                    @Override
                    public void onSuccess(String json) {
                        dismissLoading();
                        // The analytics event is counted on each successful reply, before the user
                        // has picked or finished a share.
                        MobclickAgent.onEvent(context, "home_share_count");
                        final ShareResponse response = JSON.parseObject(json, ShareResponse.class);
                        // With type 1 the server's display type decides: 0 shares to a WeChat chat
                        // at once, 1 to moments at once, and anything else opens the dialog. The
                        // calls in this class pass 0, which takes the dialog path below that uses
                        // shareInfo.
                        if (type == 1) {
                            if (response.getData().getDisplayType() == 0) {
                                shareInviteInfo(SHARE_MEDIA.WEIXIN, response.getData().getWeixin());
                            } else if (response.getData().getDisplayType() == 1) {
                                shareInviteInfo(SHARE_MEDIA.WEIXIN_CIRCLE, response.getData().getCircle());
                            } else {
                                // Each dialog button acts and then dismisses the dialog; the
                                // my-code button opens MyCodeActivity instead of sharing.
                                ShareDialog dialog = new ShareDialog(context, type, new ShareDialog.ShareListener() {
                                    @Override
                                    public void onWxShare(Dialog dialog) {
                                        shareInviteInfo(SHARE_MEDIA.WEIXIN, response.getData().getWeixin());
                                        dialog.dismiss();
                                    }

                                    @Override
                                    public void onCircleShare(Dialog dialog) {
                                        shareInviteInfo(SHARE_MEDIA.WEIXIN_CIRCLE, response.getData().getCircle());
                                        dialog.dismiss();
                                    }

                                    @Override
                                    public void onMyCode(Dialog dialog) {
                                        startActivity(new Intent(context, MyCodeActivity.class));
                                        dialog.dismiss();
                                    }
                                });
                                dialog.show();
                            }

                        } else {
                            // The same three buttons as above, except that sharing goes through
                            // shareInfo and its listener.
                            ShareDialog dialog = new ShareDialog(context, type, new ShareDialog.ShareListener() {
                                @Override
                                public void onWxShare(Dialog dialog) {
                                    shareInfo(SHARE_MEDIA.WEIXIN, response.getData().getWeixin());
                                    dialog.dismiss();
                                }

                                @Override
                                public void onCircleShare(Dialog dialog) {
                                    shareInfo(SHARE_MEDIA.WEIXIN_CIRCLE, response.getData().getCircle());
                                    dialog.dismiss();
                                }

                                @Override
                                public void onMyCode(Dialog dialog) {
                                    startActivity(new Intent(context, MyCodeActivity.class));
                                    dialog.dismiss();
                                }
                            });
                            dialog.show();
                        }
                    }

                    @Override
                    public void onRequestError(Request request, Exception e) {
                        // A request error is only logged before the indicator closes; the user
                        // sees no message.
                        LogUtil.e("jdoe", e.toString());
                        dismissLoading();
                    }

                    @Override
                    public void onFail(int errcode, String des) {
                        dismissLoading();
                        Toast.makeText(context, des, Toast.LENGTH_SHORT).show();
                    }
                });
            }

            @Override
            public void TokenError() {
                // Without a token no request is sent; only the indicator is closed.
                dismissLoading();
            }
        });

    }

    /**
     * Clicks arrive here through ShareActivity_ViewBinding. Back closes the screen, and the invite
     * button asks for a share with type 0.
     */
    @OnClick({R.id.iv_back, R.id.share_invite, R.id.tv_right})
    public void onClickHandle(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_right:
                break;
            case R.id.share_invite:
                requestShare(0);
                break;
        }
    }

    /**
     * Position 0 is ignored. Among the other positions, only entries with user id -1 start a
     * share; entries holding a real invite do nothing.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        UserInviteInfo info = inviteAdapter.getItem(position);
        if (position != 0) {
            if (info.getUserId() == -1) {
                requestShare(0);
            }
        }
    }

    /**
     * Result listener for shareInfo; all four callbacks are empty, so share outcomes are not
     * reported to the user.
     */
    private UMShareListener shareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {

        }

        @Override
        public void onResult(SHARE_MEDIA share_media) {
        }


        @Override
        public void onCancel(SHARE_MEDIA share_media) {
        }

        @Override
        public void onError(SHARE_MEDIA share_media, Throwable throwable) {
        }
    };

    /**
     * Result listener for shareInviteInfo; like shareListener, all four callbacks are empty.
     */
    UMShareListener fallbackShareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {
        }

        @Override
        public void onResult(SHARE_MEDIA share_media) {
        }


        @Override
        public void onCancel(SHARE_MEDIA share_media) {
        }

        @Override
        public void onError(SHARE_MEDIA share_media, Throwable throwable) {
        }
    };
}
