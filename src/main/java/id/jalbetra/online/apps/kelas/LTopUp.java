/*
 * Holds one top-up record as private String fields reached through getters and setters. Each
 * setter returns the same object, so a record can be filled in one chain, for example new
 * LTopUp().setId("7").setJumlah("50000"). Any field never set reads back as null.
 */
package id.jalbetra.online.apps.kelas;

public class LTopUp {
	
	/**
	 * Every value, amounts and timestamps included, is kept as text exactly as given; nothing is
	 * parsed, so a non-numeric jumlah is accepted.
	 */
	private String id;
	private String driver_id;
	private String metode_topup;
	private String jumlah;
	private String keterangan;
	private String status;
	private String rekening_dari;
	private String rekening_nama_dari;
	private String rekening_tujuan;
	private String rekening_nama_tujuan;
	private String created_at;
	private String updated_at;
	private String deleted_at;
	private String nama_driver;
	private String antar_id;
	
	public String getId() {
		return id;
	}
	
	/**
	 * Returning this instead of void is what lets the calls chain; every other setter follows the
	 * same pattern.
	 */
	public LTopUp setId(String id) {
		this.id = id;
		return this;
	}
	
	public String getDriver_id() {
		return driver_id;
	}
	
	public LTopUp setDriver_id(String driver_id) {
		this.driver_id = driver_id;
		return this;
	}
	
	public String getMetode_topup() {
		return metode_topup;
	}
	
	public LTopUp setMetode_topup(String metode_topup) {
		this.metode_topup = metode_topup;
		return this;
	}
	
	public String getJumlah() {
		return jumlah;
	}
	
	/**
	 * Stored without checks; converting it to a number is left to the caller, which must also
	 * handle null or empty values.
	 */
	public LTopUp setJumlah(String jumlah) {
		this.jumlah = jumlah;
		return this;
	}
	
	public String getKeterangan() {
		return keterangan;
	}
	
	public LTopUp setKeterangan(String keterangan) {
		this.keterangan = keterangan;
		return this;
	}
	
	public String getStatus() {
		return status;
	}
	
	public LTopUp setStatus(String status) {
		this.status = status;
		return this;
	}
	
	public String getRekening_dari() {
		return rekening_dari;
	}
	
	/**
	 * The account number and account name of each side are set independently, so nothing keeps a
	 * rekening value and its nama value consistent.
	 */
	public LTopUp setRekening_dari(String rekening_dari) {
		this.rekening_dari = rekening_dari;
		return this;
	}
	
	public String getRekening_nama_dari() {
		return rekening_nama_dari;
	}
	
	public LTopUp setRekening_nama_dari(String rekening_nama_dari) {
		this.rekening_nama_dari = rekening_nama_dari;
		return this;
	}
	
	public String getRekening_tujuan() {
		return rekening_tujuan;
	}
	
	public LTopUp setRekening_tujuan(String rekening_tujuan) {
		this.rekening_tujuan = rekening_tujuan;
		return this;
	}
	
	public String getRekening_nama_tujuan() {
		return rekening_nama_tujuan;
	}
	
	public LTopUp setRekening_nama_tujuan(String rekening_nama_tujuan) {
		this.rekening_nama_tujuan = rekening_nama_tujuan;
		return this;
	}
	
	public String getCreated_at() {
		return created_at;
	}
	
	public LTopUp setCreated_at(String created_at) {
		this.created_at = created_at;
		return this;
	}
	
	public String getUpdated_at() {
		return updated_at;
	}
	
	public LTopUp setUpdated_at(String updated_at) {
		this.updated_at = updated_at;
		return this;
	}
	
	public String getDeleted_at() {
		return deleted_at;
	}
	
	public LTopUp setDeleted_at(String deleted_at) {
		this.deleted_at = deleted_at;
		return this;
	}
	
	public String getNama_driver() {
		return nama_driver;
	}
	
	public LTopUp setNama_driver(String nama_driver) {
		this.nama_driver = nama_driver;
		return this;
	}
	
	public String getAntar_id() {
		return antar_id;
	}
	
	public LTopUp setAntar_id(String antar_id) {
		this.antar_id = antar_id;
		return this;
	}
	
	
}
