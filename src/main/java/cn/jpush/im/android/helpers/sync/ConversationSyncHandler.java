/*
 * Handles a batch of group-change samples for one group, whose id is the duration of the first
 * sample, so the list must not be empty. dispatch walks the samples in ascending total order,
 * edits the group's cached member map and records the flags and id sets that later steps read.
 * finish then either fetches info for every member id seen, continuing in GroupSyncCallback, or
 * goes straight to syncSession. syncSession either reloads the group through PageLoader and
 * ResultSyncCallback, or writes the edited map to GroupCache itself. Both routes end in
 * sendMessages, which turns the samples into conversation messages and events.
 */
package cn.jpush.im.android.helpers.sync;

import sdk.im.android.client.AppConfig;
import app.cache.entry.ProviderEntry;
import app.cache.loader.PageLoader;
import app.cache.loader.TypeDetail;
import app.cache.store.SettingsStore;
import app.cache.store.GroupCache;
import app.cache.store.MessageCache2;
import app.cache.store.PageStore;
import sdk.im.core.internal.storage.ReceivedMessageCache;
import sdk.im.android.common.ResultCallback;
import app.chat.store.ConversationStore;
import app.chat.store.MemberSnapshot;
import app.chat.store.UserInfo;
import sdk.im.android.client.event.EventBus;
import app.message.sync.ConversationSync;
import im.sdk.client.core.api.event.GroupSyncEvent;
import app.message.sync.TaskResult;
import app.proto.metrics.Sample;
import app.request.Logger;
import app.request.MessageHelper;
import app.request.NameUtil;
import app.request.Notifier;
import chat.api.MessageFacade;
import chat.model.Message;
import app.chat.client.core.base.model.SyncStatus;
import chat.type.ChatType;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

/**
 * 群会话同步消息处理器 <br>
 */
public class ConversationSyncHandler extends BaseSyncHandler {

	/**
	 * Label texts picked by index for log lines and for the callback message.
	 */
	private static final String[] strings = decode("", "", "", "", "", "", "", "", "", "", "");

	private static final String tag = ConversationSyncHandler.class.getSimpleName();

	/**
	 * Member id chosen by the last kind 9, 11 or 82 sample; syncSession marks it Dirty when it is
	 * nonzero.
	 */
	private long anchorId = 0L;
	/**
	 * Member map for the group taken from PageStore and edited in place; it stays null when
	 * PageStore has none, and then every map edit below is skipped.
	 */
	private Map<Long, UserInfo> sessions;
	/**
	 * Ids added by kind 10 samples and not removed again by a later kind 9 or 11 sample.
	 */
	private final Set<Long> addedIds = new LinkedHashSet<Long>();
	private final Set<Long> allIds = new LinkedHashSet<Long>();
	private boolean hasPending = false;
	private boolean selfOnly = false;
	private boolean hasSelf = false;
	/**
	 * Stays true only while every sample seen is kind 12 with a DIRTY detail; sendMessages will
	 * not create a missing conversation while it is true.
	 */
	private boolean allFlagged = true;

	@Override
	protected final void dispatch(String controlId, List<Sample> samples, int syncType) {
		long groupId = 0;
		long loginId = AppConfig.getUserId();
		// Keyed by total, so duplicate totals keep only the last sample given: totals 5, 3, 5
		// leave two entries, walked as 3 and then the second 5.
		TreeMap<Long, Sample> newVersion = new TreeMap<Long, Sample>();
		for (Sample sample : samples) {
			newVersion.put(sample.getTotal(), sample);
		}
		groupId = samples.get(0).getDuration();
		sessions = PageStore.getPages(groupId);
		int n = 0;
		for (Sample sample : newVersion.values()) {
			Logger.debug(tag, new StringBuilder(strings[3]).append(sample.getStartTime()).append(strings[1]).append(sample.getTotal()).append(strings[4]).append(sample.getKind()).append(strings[0]).append(sample.getSampleIdsList()).toString());
			++n;
			long id = 0;
			// selfOnly is set only from the last, highest-total sample: kind 9 listing the login
			// user.
			if (n == newVersion.size()) {
				selfOnly = sample.getKind() == 9 && sample.getSampleIdsList().contains(AppConfig.getUserId());
			}
			Integer sessionState = null;
			Boolean muted = null;
			List<Long> memberIds = sample.getSampleIdsList();
			allIds.addAll(memberIds);
			// Once true, hasSelf is never reset within the batch.
			if (!hasSelf && (memberIds.contains(AppConfig.getUserId()) || isEmptyGroupMessage(sample))) {
				hasSelf = true;
			}
			// The first sample that is not kind 12 with a DIRTY detail clears allFlagged for the
			// rest of the batch.
			if (allFlagged) {
				TypeDetail detail;
				boolean marked = sample.getKind() == 12
					&& (detail = NameUtil.parseDetail(sample.getLabel().toStringUtf8())) != null
					&& detail.code == TypeDetail.DetailKind.DIRTY.getCode();
				if (!marked) {
					allFlagged = false;
				}
			}
			// Kinds 9 and 11 drop their ids from the added set and the map. Kind 10 adds them.
			// Kinds 80 and 65 edit only entries already in the map. Kinds 82 and 85 act on the
			// first id, or on 0 when the list is empty.
			switch (sample.getKind()) {
				case 9:
				case 11:
					addedIds.removeAll(memberIds);
					if (null != this.sessions) {
						this.sessions.keySet().removeAll(memberIds);
					}
					anchorId = NameUtil.parseId(sample.getLabel().toStringUtf8());
					break;
				case 10:
					addedIds.addAll(memberIds);
					// New entries go only into a map that already has members; the value is total
					// divided by 1000 with integer division, so a total of 1700000000123 stores
					// 1700000000.
					if (null != this.sessions && !this.sessions.isEmpty()) {
						for (Long aLong : memberIds) {
							long muid = aLong;
							this.sessions.put(muid, new UserInfo(muid, sample.getTotal() / 1000));
						}
					}
					break;
				case 12:
					hasPending = true;
					break;
				case 80:
					// Ranks other than 1 and 2 leave sessionState null, so the sample changes
					// nothing in the map.
					if (sample.getRank() == 1) {
						sessionState = SyncStatus.SyncStatusType.PendingState.getValue();
					} else if (sample.getRank() == 2) {
						sessionState = SyncStatus.SyncStatusType.CleanState.getValue();
					}
					if (null != sessionState) {
						for (Long aLong : memberIds) {
							long muid = aLong;
							if (null != this.sessions) {
								if (this.sessions.containsKey(muid)) {
									this.sessions.get(muid).setType(sessionState);
								}
							}
						}
					}
					break;
				case 65:
					if (sample.getRank() == 1) {
						muted = true;
					} else if (sample.getRank() == 2) {
						muted = false;
					}
					if (null != muted) {
						for (Long aLong : memberIds) {
							long muid = aLong;
							if (null != this.sessions) {
								if (this.sessions.containsKey(muid)) {
									this.sessions.get(muid).setStarred(muted);
								}
							}
						}
					}
					break;
				case 82:
					id = 0;
					if (!memberIds.isEmpty()) {
						id = memberIds.get(0);
					}
					anchorId = id;
					break;
				case 85:
					String groupName = NameUtil.parseName(sample.getLabel().toStringUtf8());
					id = 0;
					if (!memberIds.isEmpty()) {
						id = memberIds.get(0);
					}
					if (null != this.sessions) {
						if (this.sessions.containsKey(id)) {
							this.sessions.get(id).setDisplayName(groupName);
						}
					}
					break;
			}
		}
		// The login user joining the group forces a full reload, overriding the sdkReady value
		// that handle stored.
		if (addedIds.contains(loginId)) {
			force = true;
		}
		Logger.debug(tag, new StringBuilder(strings[2]).append(force).toString());
	}

	@Override
	protected final void finish(List<Sample> samples, ResultCallback callback) {
		long groupId = samples.get(0).getDuration();
		// allIds holds every id from every sample, so it is empty only when no sample listed an
		// id.
		if (!allIds.isEmpty()) {
			Notifier.fetchMembers(allIds, new GroupSyncCallback(this, callback, groupId, samples));
		} else {
			syncSession(groupId, samples, force, callback);
		}
	}

	final void syncSession(long groupId, List<Sample> samples, boolean isForce, ResultCallback callback) {
		// The forced path returns at once; ResultSyncCallback later stores the samples and calls
		// sendMessages, and the map edits below are not written.
		if (isForce) {
			new PageLoader(groupId, new ResultSyncCallback(this, groupId, samples, callback), true, false, false).start();
			return;
		}
		// A kind 12 sample triggers a background reload without a callback, and processing carries
		// on.
		if (hasPending) {
			new PageLoader(groupId, null, false, false).start();
		}
		if (null != sessions) {
			// If the login user is no longer in the map, the group's cached users are replaced
			// with null instead of the map.
			if (!sessions.containsKey(AppConfig.getUserId())) {
				GroupCache.getInstance().updateUsers(groupId, null);
			} else {
				// Owner is set Clean before the anchor is set Dirty, so when both are the same
				// member it ends up Dirty.
				if (anchorId != 0) {
					long ownerId = PageStore.findOwnerId(groupId);
					UserInfo owner = sessions.get(ownerId);
					if (null != owner) {
						owner.setType(SyncStatus.SyncStatusType.CleanState.getValue());
					}
					UserInfo anchor = sessions.get(anchorId);
					if (null != anchor) {
						anchor.setType(SyncStatus.SyncStatusType.DirtyState.getValue());
					}
				}
				GroupCache.getInstance().updateUsers(groupId, sessions);
			}
		}
		ReceivedMessageCache.getInstance().addAll(groupId, samples);
		sendMessages(groupId, samples);
		// Reports code 0 to the caller once the samples are cached and the messages are built.
		MessageHelper.dispatchCallback(callback, 0, strings[5]);
	}

	/**
	 * Kind 9 with an end time of 0; it counts as involving the login user even when its id list
	 * does not name them.
	 */
	private static boolean isEmptyGroupMessage(Sample sample) {
		return sample.getKind() == 9 && sample.getEndTime() == 0;
	}

	void sendMessages(long groupId, List<Sample> samples) {
		// A missing conversation is created only when the last sample is not self-only, the group
		// setting is 0 or the user took part, and the batch is not all flagged. checkError records
		// that creation.
		ConversationStore conversation = MessageCache2.getInstance().loadMessageById(groupId);
		boolean checkError = false;

		int checkBlocked = SettingsStore.getInt(groupId, strings[7]);
		if (conversation == null && !selfOnly
			&& (checkBlocked == 0 || hasSelf)
			&& !allFlagged) {
			conversation = MessageCache2.getInstance().createMessageWithTime(ChatType.group, String.valueOf(groupId), "", null, 0L);
			checkError = true;
		}
		// A nonzero group setting drops the whole batch unless some sample involved the login
		// user.
		if (conversation == null
			|| (checkBlocked != 0 && !hasSelf)) {
			return;
		}
		List<Message> contentMessages = new ArrayList<Message>();
		Set<Long> memberSet = PageStore.getPageIds(groupId);
		List<GroupSyncEvent.Item> batchItems = new ArrayList<GroupSyncEvent.Item>();
		for (Sample sample : samples) {
			List<Long> userIdList = new ArrayList<Long>(sample.getSampleIdsList());
			List<String> userNameList = new ArrayList<String>();
			Iterator<Long> userIdIterator = userIdList.iterator();
			// Ids of 0 are kept without a name, while ids with no username are removed, so ids [0,
			// 5] with only 5 known give ids [0, 5] and one name.
			while (userIdIterator.hasNext()) {
				Long userId = userIdIterator.next();
				if (0 == userId) {
					continue;
				}
				if (null == Notifier.usernameOf(userId)) {
					userIdIterator.remove();
					continue;
				}
				userNameList.add(Notifier.usernameOf(userId));
			}

			// Kinds other than 9 and 12 are skipped when no id is left after filtering.
			if (12 != sample.getKind() && userIdList.isEmpty()
				&& 9 != sample.getKind()) {
				Logger.debug(tag, new StringBuilder(strings[6]).append(sample.getKind()).toString());
				continue;
			}
			// With the group setting nonzero, each sample must itself name the login user or be
			// kind 9 with end time 0.
			if (checkBlocked != 0
				&& !sample.getSampleIdsList().contains(AppConfig.getUserId())
				&& !isEmptyGroupMessage(sample)) {
				continue;
			}
			MemberSnapshot memberMessage = null;
			ProviderEntry.Kind messageType = null;
			String sessionId = "";
			String content = "";
			switch (sample.getKind()) {
				case 9:
					if (sample.getEndTime() == 0) {
						memberMessage = new MemberSnapshot(groupId, sample.getEndTime(), ProviderEntry.Kind.GROUP_SELF, null, null, true, null);
					} else {
						memberMessage = MemberSnapshot.create(groupId, sample.getEndTime(), ProviderEntry.Kind.GROUP_CREATE, userIdList, userNameList, null);
					}
					break;
				case 10:
					ConversationSync.syncConversation(sample);
					memberMessage = MemberSnapshot.create(groupId, sample.getEndTime(), ProviderEntry.Kind.SINGLE, userIdList, userNameList, memberSet);
					sessionId = sample.getNote().toStringUtf8();
					memberMessage.setSessionId(sessionId);
					break;
				case 11:
					memberMessage = MemberSnapshot.create(groupId, sample.getEndTime(), ProviderEntry.Kind.MEMBER_REMOVE, userIdList, userNameList, null);
					break;
				case 12:
					TypeDetail detail = NameUtil.parseDetail(sample.getLabel().toStringUtf8());
					messageType = ProviderEntry.Kind.INFO_UPDATED;
					if (null != detail) {
						content = detail.label;
						TypeDetail.DetailKind detailType = TypeDetail.DetailKind.fromCode(detail.code);
						if (null != detailType) {
							switch (detailType) {
								case CLEAN:
									messageType = ProviderEntry.Kind.LEVEL_UPDATED;
									break;
								case DIRTY:
									messageType = ProviderEntry.Kind.FLAG_UPDATED;
									break;
							}
						}
					}
					// INFO_UPDATED stays the kind when the label does not parse or its detail code
					// matches neither CLEAN nor DIRTY.
					memberMessage = new MemberSnapshot(groupId, sample.getEndTime(), messageType, false, content);
					break;
				case 80:
					if (sample.getRank() == 1) {
						messageType = ProviderEntry.Kind.TOGGLE_ON;
					} else if (sample.getRank() == 2) {
						messageType = ProviderEntry.Kind.TOGGLE_OFF;
					}
					// Kind 80 samples with another rank are logged and skipped without a message.
					if (null == messageType) {
						Logger.debug(tag, strings[10]);
						continue;
					}
					memberMessage = MemberSnapshot.create(groupId, sample.getEndTime(), messageType, userIdList, userNameList, null);
					break;
				case 65:
					if (sample.getRank() == 1) {
						messageType = ProviderEntry.Kind.ADD;
					} else if (sample.getRank() == 2) {
						messageType = ProviderEntry.Kind.REMOVE;
					}
					memberMessage = MemberSnapshot.create(groupId, sample.getEndTime(), messageType, userIdList, userNameList, null);
					break;
				case 82:
					memberMessage = MemberSnapshot.create(groupId, sample.getEndTime(), ProviderEntry.Kind.OWNER_CHANGED, userIdList, userNameList, null);
					break;
				case 85:
					String groupName = NameUtil.parseName(sample.getLabel().toStringUtf8());
					// Kind 85 builds no message; its renames are collected and posted together as
					// one GroupSyncEvent.
					batchItems.add(new GroupSyncEvent.Item(sample.getEndTime(), sample.getSampleIdsList(), groupName, sample.getTotal()));
					break;
				default:
					Logger.warn(tag, new StringBuilder(strings[9]).append(sample.getKind()).toString());
					continue;
			}
			if (null != memberMessage) {
				Message msg = conversation.createMessage(memberMessage, "", strings[8], "", sample.getTotal(), sample.getStartTime(), "");
				contentMessages.add(msg);
			}
		}
		// A conversation created here with no messages to post is passed to isGroupBlocked
		// instead.
		if (!contentMessages.isEmpty()) {
			EventBus.getInstance().post(new TaskResult(conversation, contentMessages));
		} else if (checkError) {
			MessageFacade.isGroupBlocked(groupId);
		}
		// The rename event is posted even when no content messages were built.
		if (!batchItems.isEmpty()) {
			EventBus.getInstance().post(new GroupSyncEvent(groupId, batchItems));
		}
	}

	// undoes the XOR mask on each string
	private static String[] decode(String... encoded) {
		// Each string is masked on its own, with the mask index starting again at 0 for each
		// string.
		String[] decoded = new String[encoded.length];
		for (int n = 0; n < encoded.length; n++) {
			char[] chars = encoded[n].toCharArray();
			int index = 0;
			while (index < chars.length) {
				chars[index] = (char) (chars[index] ^ mask(index));
				index++;
			}
			decoded[n] = new String(chars).intern();
		}
		return decoded;
	}

	/**
	 * The mask cycles through five values by index modulo 5: index 7 gives 7 % 5 = 2, which
	 * returns 12.
	 */
	private static int mask(int index) {
		switch (index % 5) {
			case 0:
				return 102;
			case 1:
				return 112;
			case 2:
				return 12;
			case 3:
				return 111;
			default:
				return 20;
		}
	}
}
