package jp.valtelor.tomiesan.adapter;

/**
 * レコード店内の項目データ
 */
public class RecordItemData {

	/**
	 * レコードID
	 */
	private int recordId;
	/**
	 * 画像ID
	 */
	private int imageId;
	/**
	 * レコード名
	 */
	private String recordName;
	/**
	 * アーティストさん
	 */
	private String artist;
	/**
	 * 説明
	 */
	private String Discription;
	/**
	 * 再生中かどうか
	 * 再生中ならtrue
	 */
	private boolean isPlay;

	/**
	 * コンストラクタ
	 * @param recId	レコードID
	 * @param imageId 画像ID
	 * @param recordName レコード名
	 * @param artist	作成者
	 * @param discription 説明
	 * @param isPlay	再生中か？
	 */
	public RecordItemData(int recId, int imageId, String recordName,
			String artist, String discription, boolean isPlay) {
		recordId = recId;
		this.imageId = imageId;
		this.recordName = recordName;
		this.artist = artist;
		this.isPlay = isPlay;
		this.Discription = discription;
	}

	/**
	 * 画像IDの取得
	 * @return	画像ID
	 */
	public int getImageId() {
		return imageId;
	}

	/**
	 * レコードIDの取得
	 * @return	レコードID
	 */
	public int getRecordId() {
		// This id is the key RecordListAdapter uses to look up download status.
		return recordId;
	}

	/**
	 * レコード名を取得
	 * @return	レコード名
	 */
	public String getRecordName() {
		return recordName;
	}

	/**
	 * アーティスト名を取得
	 * @return	アーティスト名
	 */
	public String getArtist() {
		return artist;
	}

	/**
	 * 説明文を取得
	 * @return	説明文
	 */
	public String getDiscription() {
		return Discription;
	}

	/**
	 * 再生中かどうか
	 * @return	true:再生中、false:再生していない
	 */
	public boolean isPlaying() {
		// Returns the flag as last set; nothing in this class ties it to actual playback.
		return isPlay;
	}

	/**
	 * レコード再生の状態をセット
	 * @param isPlay true:再生中、false:再生していない
	 */
	public void setPlayState(boolean isPlay) {
		// Play state is the only field that can change after construction.
		this.isPlay = isPlay;
	}
}
