/*
 * Holds one live order as plain public String fields that the constructor fills once, with no
 * parsing or checks, so null or empty values pass through unchanged.
 */
package id.jalbetra.online.apps.kelas;

import android.content.Context;

public class ItemLiveOrder {

	/**
	 * Names follow the order_live columns used by DBManager, except update_at (column updated_at)
	 * and raw_json, which has no column; columns such as waktu_penjemputan, kota_asal and
	 * expired_date have no field here.
	 */
	public String
	id,
	customer_id,
	driver_id,
	dari,
	ke,
	jenis_kendaraan,
	jenis_waktu_order,
	jenis_order,
	keterangan_customer,
	waktu_order,
	waktu_antar,
	waktu_order_diambil,
	estimasi_jarak_tempuh,
	estimasi_waktu_tempuh,
	estimasi_tarif,
	waktu_complete,
	waktu_cancel,
	keterangan_driver,
	rating_order,
	komentar_order,
	status,
	alamat_penjemputan,
	alamat_tujuan,
	jenis_pembayaran,
	created_at,
	update_at,
	deleted_at,
	distance,
	raw_json
	;

	/**
	 * All arguments are positional Strings in field order, so two swapped arguments still compile
	 * and land in the wrong fields; the Context argument is not stored.
	 */
	public ItemLiveOrder(
			Context c,
			String id,
			String customer_id,
			String driver_id,
			String dari,
			String ke,
			String jenis_kendaraan,
			String jenis_waktu_order,
			String jenis_order,
			String keterangan_customer,
			String waktu_order,
			String waktu_antar,
			String waktu_order_diambil,
			String estimasi_jarak_tempuh,
			String estimasi_waktu_tempuh,
			String estimasi_tarif,
			String waktu_complete,
			String waktu_cancel,
			String keterangan_driver,
			String rating_order,
			String komentar_order,
			String status,
			String alamat_penjemputan,
			String alamat_tujuan,
			String jenis_pembayaran,
			String created_at,
			String update_at,
			String deleted_at,
			String distance,
			String raw_json) {
		this.id = id;
		this.customer_id = customer_id;
		this.driver_id= driver_id;
		this.dari = dari;
		this.ke = ke;
		this.jenis_kendaraan= jenis_kendaraan;
		this.jenis_waktu_order= jenis_waktu_order;
		this.jenis_order = jenis_order;
		this.keterangan_customer = keterangan_customer;
		this.waktu_order = waktu_order;
		this.waktu_antar= waktu_antar;
		this.waktu_order_diambil = waktu_order_diambil;
		this.estimasi_jarak_tempuh= estimasi_jarak_tempuh;
		this.estimasi_waktu_tempuh= estimasi_waktu_tempuh;
		this.estimasi_tarif = estimasi_tarif;
		this.waktu_complete = waktu_complete;
		this.waktu_cancel= waktu_cancel;
		this.keterangan_driver= keterangan_driver;
		this.rating_order = rating_order;
		this.komentar_order = komentar_order;
		this.status = status;
		this.alamat_penjemputan = alamat_penjemputan;
		this.alamat_tujuan = alamat_tujuan;
		this.jenis_pembayaran = jenis_pembayaran;
		this.created_at= created_at;
		this.update_at = update_at;
		this.deleted_at= deleted_at;
		this.distance= distance;
		this.raw_json = raw_json;
	}
}
